package com.jaltero.image.extra;

import android.widget.ImageView;

/** Pinch and double-tap zoom on an ImageView's matrix, by the PhotoView library. */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}
