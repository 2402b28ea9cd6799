/* Stand-in for the Vitamio player fork (not served): only the members this app calls.
 * Playback hands on to the framework's android.media.MediaPlayer and android.widget.VideoView. */
package io.vov.vitamio;

import android.content.Context;
import android.media.PlaybackParams;
import android.media.TimedText;

public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
	public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
	public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnTimedTextListener {
		void onTimedText(String text);

		void onTimedTextUpdate(byte[] pixels, int width, int height);
	}

	final android.media.MediaPlayer player;

	public MediaPlayer(Context context) {
		this(new android.media.MediaPlayer());
	}

	/** The second form chose hardware decoding; the framework player picks its own decoder. */
	public MediaPlayer(Context context, boolean preferHWDecoder) {
		this(context);
	}

	/** Wraps a framework player, as the video view hands it to its listeners. */
	public MediaPlayer(android.media.MediaPlayer player) {
		this.player = player;
	}

	public void setOnPreparedListener(final OnPreparedListener listener) {
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				listener.onPrepared(MediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener listener) {
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return listener.onError(MediaPlayer.this, what, extra);
			}
		});
	}

	/**
	 * Only text subtitles reach the listener in this stub; onTimedTextUpdate, which Vitamio calls
	 * with the pixels of image subtitles, is never called.
	 */
	public void setOnTimedTextListener(final OnTimedTextListener listener) {
		player.setOnTimedTextListener(new android.media.MediaPlayer.OnTimedTextListener() {
			@Override
			public void onTimedText(android.media.MediaPlayer mp, TimedText text) {
				listener.onTimedText(text == null ? null : text.getText());
			}
		});
	}

	/**
	 * The speed goes through the framework's PlaybackParams, which exist only from API level 23
	 * on; Vitamio sets the speed in its own player.
	 */
	public void setPlaybackSpeed(float speed) {
		player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
	}

	public void release() {
		player.release();
	}
}
