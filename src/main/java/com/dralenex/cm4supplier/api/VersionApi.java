/*
 * Asks the server for its current version by posting a fixed appType of "10" to
 * getVersionNow.action.
 */
package com.dralenex.cm4supplier.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

/**
 * 版本API
 */
public class VersionApi extends BaseApi
{
    public final static String versionUrl = BaseApi.baseUrl + "/system/getVersionNow.action";  // 获取当前版本

    public VersionApi(Context context)
    {
        super(context);
    }

    /**
     * 检查是否是最新版本
     *
     * @param responseListener 回调
     */
    public void checkVersion(ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("appType", "10"));
        // Calls the inherited helper directly rather than sendRequest. Both paths reach the same
        // AsyncHttpHelper.sendRequest with identical arguments.
        client.sendRequest(versionUrl, parameters, "post", responseListener);
    }
}
