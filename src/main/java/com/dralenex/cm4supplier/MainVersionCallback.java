/*
 * Version check run from MainActivity. On a successful request whose body is not the literal
 * "100", it parses "updateVersion" and "nowVersion" into AppConfig and sets AppConfig.updateType,
 * showing the update dialog for a required or optional update. A failed request, a "100" body or
 * malformed JSON shows nothing here beyond a stack trace.
 */
package com.dralenex.cm4supplier;

import org.json.JSONException;
import org.json.JSONObject;

import com.dralenex.cm4supplier.util.AppConfig;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class MainVersionCallback implements AsyncHttpHelper.ResponseListener {

    final MainActivity activity;

    MainVersionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        if (result == AsyncHttpHelper.CODE_SUCCESS) {
            if (!data.equals("100")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optInt yields 0 for a missing key, so only an explicit negative nowVersion
                    // or a body of two characters or fewer, such as "{}", is rejected.
                    if (jsonObject.optInt("nowVersion") < 0 || data.length() <= 2) {
                        activity.showToast("版本获取失败");
                    } else {
                        // "updateVersion" goes to minimumVersion and "nowVersion" to latestVersion, each
                        // compared with installedVersion.
                        AppConfig.minimumVersion = jsonObject.optInt("updateVersion");
                        AppConfig.latestVersion = jsonObject.optInt("nowVersion");

                        // A required update (updateType 1) takes precedence; an optional one sets
                        // 0 and none sets 2.
                        if (AppConfig.minimumVersion > AppConfig.installedVersion) {

                            // Example: installed 5 and updateVersion 6 give type 1 and the dialog,
                            // even when nowVersion is also 6.
                            AppConfig.updateType = 1;
                            activity.showToast("请先更新版本，否则无法正常使用");
                            activity.showUpdateDialog();
                        } else {
                            if (AppConfig.latestVersion > AppConfig.installedVersion) {

                                AppConfig.updateType = 0;

                                activity.showUpdateDialog();
                            } else {
                                AppConfig.updateType = 2;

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
