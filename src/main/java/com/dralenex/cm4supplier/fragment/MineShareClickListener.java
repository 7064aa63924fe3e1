/*
 * Handles the buttons of the share dialog. It closes the dialog, picks the share platform from the
 * tapped view's id and posts the share, with ShareResultListener reporting the outcome.
 */
package com.dralenex.cm4supplier.fragment;

import android.view.View;

import com.dralenex.cm4supplier.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class MineShareClickListener implements View.OnClickListener {

    final MineFragment mineFragment;

    MineShareClickListener(MineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    @Override
    public void onClick(View v) {
        mineFragment.shareDialog.dismiss();
        // WEIXIN is the fallback, so a view id outside the four cases still shares to WEIXIN.
        SHARE_MEDIA media = SHARE_MEDIA.WEIXIN;
        switch (v.getId()) {
            case R.id.dialog_share_qq:
                media = SHARE_MEDIA.QQ;
                break;
            case R.id.dialog_share_weixin:
                media = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.dialog_share_pengyouquan:
                media = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.dialog_share_weibo:
                media = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        // Passing this listener lets the result callback reach mineFragment to show its toast.
        mineFragment.shareService.postShare(mineFragment.getActivity(), media, new ShareResultListener(this));
    }

}
