/*
 * Callback interface whose single Update method observers implement.
 */
package com.jaltero.mobilenews;

public interface Observer{
	public void Update();
}
