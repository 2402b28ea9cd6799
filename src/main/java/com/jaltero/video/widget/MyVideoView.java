package com.jaltero.video.widget;

import io.vov.vitamio.widget.OnShareListener;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** PlayMedia's player: the framework VideoView with the share hook that MyController's button calls. */
public class MyVideoView extends VideoView {

	OnShareListener shareListener;

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnShareListener(OnShareListener shareListener) {
		this.shareListener = shareListener;
	}
}
