/*
 * Base for the API classes. Each subclass builds a list of form parameters and hands it, with a
 * URL and an HTTP method, to an AsyncHttpHelper created for each instance.
 */
package com.dralenex.cm4supplier.api;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

public class BaseApi {

    protected AsyncHttpHelper client;
    // 当前api版本, 默认为1
    protected String apiVersion = "1";
    // 后台Api地址
    public final static String baseUrl = "https://www.shop-backend.example/cm";
    // v2 Api地址
    public final static String apiV2Url = "https://203.0.113.20:5070/shop/api/v2";


    public BaseApi(Context context) {
        this.client = new AsyncHttpHelper(context);
    }
    
    /**
     * 发送请求
     */
    protected void sendRequest(String url, List<NameValuePair> parameters, String httpMethod, ResponseListener
            responseListener){
        // Adds nothing of its own. Subclass requests reach the helper through this call or, in
        // VersionApi, directly.
        client.sendRequest(url, parameters, httpMethod, responseListener);
    }
    
}
