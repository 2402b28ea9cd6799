/* Stand-in for the Vitamio player fork (not served): only the members this app calls.
 * Playback hands on to the framework's android.media.MediaPlayer and android.widget.VideoView. */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

/** Plays a URL or path once it is prepared; the fork's listeners are told through the framework player. */
public class VideoView extends android.widget.VideoView {

	/** Whether the controller shows by itself; it is kept for the controller. */
	public boolean mAuto;
	OnShareListener shareListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;

	public VideoView(Context context) {
		this(context, null);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final android.media.MediaPlayer mp) {
				mp.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
					@Override
					public void onBufferingUpdate(android.media.MediaPlayer player, int percent) {
						if (bufferingListener != null) {
							bufferingListener.onBufferingUpdate(new MediaPlayer(player), percent);
						}
					}
				});
				start();
			}
		});
	}

	public void setMediaController(VideoView player, MediaController controller) {
		controller.mPlayer = player;
		super.setMediaController(controller);
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				listener.onCompletion(new MediaPlayer(mp));
			}
		});
	}

	public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
		super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onInfo(new MediaPlayer(mp), what, extra);
			}
		});
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
		bufferingListener = listener;
	}

	public void setOnShareListener(OnShareListener listener) {
		shareListener = listener;
	}

	public void seekTo(long position) {
		seekTo((int) position);
	}
}
