/*
 * Handles the reply to a profile save. On success with a 200 echo it stores the new avatar under
 * the activity's image name, saves the user locally and sets the screen result to OK; any other
 * outcome does nothing.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.dao.UserStore;

class ProfileSyncCallback implements ResponseListener {
    final PersnlActivity activity;

    ProfileSyncCallback(PersnlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int state, String response) {
        if (state == AsyncHttpHelper.CODE_SUCCESS) {
            if (activity.parseEcho(response).equals("200")) {
                // 保存新头像
                ImageLoader.store(activity.imageName, activity.avatarBitmap);
                UserStore.replaceUser(activity.userInfo);
                // Setting the result does not close the screen.
                activity.setResult(Activity.RESULT_OK);
            }
        }
    }
}
