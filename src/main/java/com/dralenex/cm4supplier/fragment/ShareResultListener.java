/*
 * Reports the outcome of a share posted from the mine fragment. A status code of 200 shows a
 * success toast, any other code is silent, and the start of a share does nothing.
 */
package com.dralenex.cm4supplier.fragment;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {

    final MineShareClickListener clickListener;

    ShareResultListener(MineShareClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        if (stCode == 200) {
            clickListener.mineFragment.showToast("分享成功");
        }
    }

}
