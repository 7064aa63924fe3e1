/*
 * Puts a loaded bitmap into DecorationActivity's head image view. A null bitmap leaves the current
 * image, and the tag argument is ignored.
 */
package com.dralenex.cm4supplier;

import android.graphics.Bitmap;

import com.dralenex.cm4supplier.image.ImageLoader.ImageLoaderCallback;

/**
 * 添加图像回调
 */
class DecorationImageCallback implements ImageLoaderCallback {
	
	final DecorationActivity activity;

	DecorationImageCallback(DecorationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoaded(String tag, Bitmap bmp) {
		
		if (bmp != null) {
			activity.headImage.setImageBitmap(bmp);
		}
	}
}
