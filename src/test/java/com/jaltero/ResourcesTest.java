/*
 * Inflates the main layout with a null parent and checks that the pager and the header's right
 * button are found under the ids the R class gives.
 */
package com.jaltero;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jaltero.mobilenews.R;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void layoutInflatesUnderItsCommittedId() {
		View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main, null);
		assertNotNull(view.findViewById(R.id.news_pager));
		assertNotNull(view.findViewById(R.id.header_right_btn));
	}
}
