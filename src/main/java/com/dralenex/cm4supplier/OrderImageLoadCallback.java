/*
 * Puts a loaded image into the list row whose image view is tagged with the image's name.
 */
package com.dralenex.cm4supplier;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dralenex.cm4supplier.image.ImageLoader.ImageLoaderCallback;

class OrderImageLoadCallback implements ImageLoaderCallback {
    final OrderDetailActivity.OrderItemAdapter adapter;

    OrderImageLoadCallback(OrderDetailActivity.OrderItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(String name, Bitmap bitmap) {
        // 获取指定标识的图片组件
        ImageView target = (ImageView)adapter.activity.listView.findViewWithTag(name);
        if (target != null && bitmap != null) {
            // Clearing the tag means a later lookup by the same name no longer matches this view.
            target.setTag("");
            target.setImageBitmap(bitmap);
        }
    }
}
