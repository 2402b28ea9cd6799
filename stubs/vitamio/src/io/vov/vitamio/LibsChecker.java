/* Stand-in for the Vitamio player fork (not served): only the members this app calls.
 * Playback hands on to the framework's android.media.MediaPlayer and android.widget.VideoView. */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/** The framework player needs no native libraries to unpack, so they are always ready. */
	public static boolean checkVitamioLibs(Activity activity) {
		return true;
	}
}
