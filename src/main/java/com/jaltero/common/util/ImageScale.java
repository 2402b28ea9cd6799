/*
 * Sizes an image view and its play button to one box: DimentionUtil's screen width less 20 dp,
 * with a height that keeps the bitmap's aspect ratio.
 */
package com.jaltero.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltero.util.DimentionUtil;

public class ImageScale {
	public static void setScale(Context context, Bitmap bitmap, ImageView imageView,View playBt){
		float mScreenWidth = DimentionUtil.getScreenWidthPx(context)-DimentionUtil.dp2px(context, 20);
		float imageWidth = bitmap.getWidth();
		//计算缩放的比例
		float scaleRate = mScreenWidth / imageWidth;
		float imageHeight = bitmap.getHeight();
		// Both views share this one params object; e.g. 1020 px available and a 510x300 bitmap
		// give rate 2 and a 1020x600 box.
		RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams((int)mScreenWidth, (int)(imageHeight*scaleRate));
        imageView.setLayoutParams(layoutParams);
        playBt.setLayoutParams(layoutParams);
	}

}
