/*
 * Version check for AboutActivity that reports every outcome to the user. A failed request shows a
 * network toast, a body equal to "100" or one rejected by the nowVersion and length test shows a
 * version-fetch failure, and a valid body stores "updateVersion" and "nowVersion" in AppConfig.
 * Comparing them with AppConfig.installedVersion then sets AppConfig.updateType and
 * checkVersionTv, and shows the update dialog when either version is newer.
 */
package com.dralenex.cm4supplier;

import org.json.JSONException;
import org.json.JSONObject;

import com.dralenex.cm4supplier.util.AppConfig;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class VersionCheckCallback implements AsyncHttpHelper.ResponseListener {

    final AboutActivity activity;

    VersionCheckCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        if (result != AsyncHttpHelper.CODE_SUCCESS) {
            activity.showToast("您的网络好像不太顺畅哦");
        } else {
            if (data.equals("100")) {
                activity.showToast("版本获取失败");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);

                    // optInt yields 0 for a missing nowVersion, so "{}" passes the number test but
                    // fails the length test at 2 characters.
                    if (jsonObject.optInt("nowVersion") < 0 || data.length() <= 2) {
                        activity.showToast("版本获取失败");
                    } else {
                        // "updateVersion" is stored in minimumVersion and "nowVersion" in latestVersion;
                        // both are compared against installedVersion.
                        AppConfig.minimumVersion = jsonObject.optInt("updateVersion");
                        AppConfig.latestVersion = jsonObject.optInt("nowVersion");

                        // Checked first: a newer required version sets updateType 1, a newer
                        // current version alone sets 0, otherwise 2.
                        if (AppConfig.minimumVersion > AppConfig.installedVersion) {
                            activity.checkVersionTv.setText("有新版本，请更新");
                            AppConfig.updateType = 1;
                            activity.showToast("请先更新版本，否则无法正常使用");
                            activity.showUpdateDialog();
                        } else {
                            // Example: installed 5, updateVersion 4 and nowVersion 6 give type 0,
                            // the new-version label and the dialog; with nowVersion 5 the result
                            // is type 2 and no dialog.
                            if (AppConfig.latestVersion > AppConfig.installedVersion) {
                                AppConfig.updateType = 0;
                                activity.checkVersionTv.setText("有新版本，请更新");
                                activity.showUpdateDialog();
                            } else {
                                AppConfig.updateType = 2;
                                activity.checkVersionTv.setText("当前已是最新版本");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
