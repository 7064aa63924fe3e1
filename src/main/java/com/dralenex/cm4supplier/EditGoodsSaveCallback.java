/*
 * Handles the server reply to saving an edited goods item. When the server accepts the edit and
 * the picture was changed, the image cache drops the old picture name and stores the new bitmap
 * under the new name. The screen then returns RESULT_OK and closes. Any other reply shows a toast
 * and leaves the screen open.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;

import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class EditGoodsSaveCallback implements AsyncHttpHelper.ResponseListener {
    final EditGoodsActivity activity;

    EditGoodsSaveCallback(EditGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String data) {
        // Code 1 means the request completed, and "200" from parseEcho means the edit was saved.
        if (code == AsyncHttpHelper.CODE_SUCCESS) {
            if (activity.parseEcho(data).equals("200")) {
                if (activity.imageChanged) {
                    // Old name removed and new one stored only after the server accepted the edit,
                    // so a refused save leaves the cache untouched.
                    ImageLoader.remove(activity.goods.goodsImage);
                    ImageLoader.store(activity.imageName, activity.imageBitmap);
                }
                activity.showToast("修改成功");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.showToast("修改失败");
            }
        } else {
            activity.showToast("请求失败");
        }
    }
}
