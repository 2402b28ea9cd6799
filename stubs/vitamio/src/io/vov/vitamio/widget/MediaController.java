/* Stand-in for the Vitamio player fork (not served): only the members this app calls.
 * Playback hands on to the framework's android.media.MediaPlayer and android.widget.VideoView. */
package io.vov.vitamio.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * The framework controller (play/pause, seek bar, times) with a share button, the volume and
 * brightness the player's gestures set, and the two size modes: 1 fits the video, 2 fills the
 * screen.
 */
public class MediaController extends android.widget.MediaController {

	public static int sDefaultTimeout = 3000;
	public static int videoLayout = 1;

	public int mType;
	public boolean mOperate;
	public boolean mAlive;
	public AudioManager mAM;
	public VideoView mPlayer;
	public int volume;
	public int maxVolume;
	public int brightness = 128;
	public int maxBrightness = 255;
	public SeekBar mVolume;
	public SeekBar mBrightness;

	public MediaController(final Context context) {
		super(context);
		mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
		mVolume = new SeekBar(context);
		mVolume.setMax(maxVolume);
		mVolume.setOnSeekBarChangeListener(new Change() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				mAM.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
			}
		});
		mBrightness = new SeekBar(context);
		mBrightness.setMax(maxBrightness);
		mBrightness.setOnSeekBarChangeListener(new Change() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
				lp.screenBrightness = Math.max(progress, 1) / (float) maxBrightness;
				((Activity) context).getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		Button share = new Button(getContext());
		share.setText("分享");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer != null && mPlayer.shareListener != null) {
					mPlayer.shareListener.onShare();
				}
			}
		});
		addView(share, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}

	@Override
	public void show() {
		show(sDefaultTimeout);
	}

	@Override
	public void hide() {
		super.hide();
		mAlive = false;
	}

	/** The framework controller has no title line, so the name is not shown. */
	public void setFileName(String name) {
	}

	/** Applies size mode 1 (fit) or 2 (fill); higher modes wrap round. Returns the mode in effect. */
	public int onSize(int layout) {
		videoLayout = (layout - 1) % 2 + 1;
		if (mPlayer != null) {
			int size = videoLayout == 2 ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
			ViewGroup.LayoutParams lp = mPlayer.getLayoutParams();
			lp.width = size;
			lp.height = size;
			mPlayer.setLayoutParams(lp);
		}
		return videoLayout;
	}

	private abstract static class Change implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
		}
	}
}
