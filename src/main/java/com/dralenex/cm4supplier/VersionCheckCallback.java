package com.dralenex.cm4supplier;

import org.json.JSONException;
import org.json.JSONObject;

import com.dralenex.cm4supplier.util.AppConfig;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

/**
 * Applies the server's version info on the About screen and decides whether an update is required,
 * offered or not needed.
 */
class VersionCheckCallback implements AsyncHttpHelper.ResponseListener {

    final AboutActivity activity;

    VersionCheckCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        if (result != 1) {
            activity.showToast("您的网络好像不太顺畅哦");
        } else {
            // A bare "100" body is a failed lookup and is never parsed as JSON.
            if (data.equals("100")) {
                activity.showToast("版本获取失败");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    if (jsonObject.optInt("nowVersion") < 0 || data.length() <= 2) {
                        activity.showToast("版本获取失败");
                    } else {
                        // "updateVersion" is stored in sortOrder and "nowVersion" in shopFilter;
                        // both are compared against orderFilter.
                        AppConfig.sortOrder = jsonObject.optInt("updateVersion");
                        AppConfig.shopFilter = jsonObject.optInt("nowVersion");

                        // Checked first: a newer required version sets dataVersion 1, a newer
                        // current version alone sets 0, otherwise 2.
                        if (AppConfig.sortOrder > AppConfig.orderFilter) {
                            activity.checkVersionTv.setText("有新版本，请更新");
                            AppConfig.dataVersion = 1;
                            activity.showToast("请先更新版本，否则无法正常使用");
                            activity.showUpdateDialog();
                        } else {
                            if (AppConfig.shopFilter > AppConfig.orderFilter) {
                                AppConfig.dataVersion = 0;
                                activity.checkVersionTv.setText("有新版本，请更新");
                                activity.showUpdateDialog();
                            } else {
                                AppConfig.dataVersion = 2;
                                activity.checkVersionTv.setText("当前已是最新版本");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the label and flags stay unchanged.
                    e.printStackTrace();
                }
            }
        }
    }
}
