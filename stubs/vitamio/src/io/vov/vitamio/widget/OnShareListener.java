/* Stand-in for the Vitamio player fork (not served): only the members this app calls.
 * Playback hands on to the framework's android.media.MediaPlayer and android.widget.VideoView. */
package io.vov.vitamio.widget;

/** Told when the player's share button is pressed. */
public interface OnShareListener {
	void onShare();
}
