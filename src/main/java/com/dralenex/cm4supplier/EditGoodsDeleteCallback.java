package com.dralenex.cm4supplier;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class EditGoodsDeleteCallback implements AsyncHttpHelper.ResponseListener {
    final EditGoodsDeleteClickListener listener;

    EditGoodsDeleteCallback(EditGoodsDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String data) {
        // Code 1 means the request completed, and "200" means the goods were deleted.
        if (code == 1) {
            if (listener.activity.parseEcho(data).equals("200")) {
                listener.activity.showToast("删除成功");
                // -1 is RESULT_OK, so the caller can tell a deletion happened.
                listener.activity.setResult(-1);
                listener.activity.finish();
            } else {
                listener.activity.showToast("删除失败");
            }
        } else {
            listener.activity.showToast("请求失败");
        }
    }
}
