/*
 * Extends the framework media controller. setMediaPlayer keeps the player, and setAnchorView adds
 * a top-right share button. Its click reaches the player's share listener only when the player is
 * a MyVideoView with a listener set.
 */
package com.jaltero.video.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.MediaController;

/** The framework controller with a share button that tells the MyVideoView it controls. */
public class MyController extends MediaController {

	private MediaPlayerControl player;

	public MyController(Context context) {
		super(context);
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		super.setMediaPlayer(player);
		// The field is read at click time, so the button targets whichever player was set most
		// recently.
		this.player = player;
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		Button share = new Button(getContext());
		share.setText("分享");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player instanceof MyVideoView && ((MyVideoView) player).shareListener != null) {
					((MyVideoView) player).shareListener.onShare();
				}
			}
		});
		addView(share, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
	}
}
