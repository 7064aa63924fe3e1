/*
 * Runs each request on its own new thread and posts the outcome to the main looper, so the
 * listener never runs on the worker. A method string of "get" in any case sends the parameters as
 * a UTF-8 query string, and any other string sends them as a UTF-8 form body. Every
 * DefaultHttpClient built here shares the static cookie store, so cookies from one response go out
 * with later requests from any instance.
 */
package com.dralenex.cm4supplier.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 异步http请求, 在后台线程发送, 在主线程回调
 */
public class AsyncHttpHelper {

    /** 请求成功, data 为服务器返回的内容 */
    public static final int CODE_SUCCESS = 1;
    /** 请求失败(网络错误或服务器异常) */
    public static final int CODE_FAILURE = 0;

    // 所有实例共用一个cookie, 登录后的session对之后的每个请求都有效
    private static final CookieStore cookieStore = new BasicCookieStore();

    private Handler handler;

    public AsyncHttpHelper(Context context) {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 发送请求
     *
     * @param url        地址
     * @param parameters 参数, 以UTF-8编码
     * @param httpMethod "post" 或 "get"
     * @param responseListener 回调, 在主线程执行
     */
    public void sendRequest(final String url, final List<NameValuePair> parameters, final String httpMethod,
                            final ResponseListener responseListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults reach the listener when anything in the try block throws:
                // CODE_FAILURE with an empty string.
                int code = CODE_FAILURE;
                String data = "";
                try {
                    HttpUriRequest request;
                    if ("get".equalsIgnoreCase(httpMethod)) {
                        // The query is appended even when the list is empty, which leaves a bare
                        // trailing '?' on the URL.
                        request = new HttpGet(url + "?" + URLEncodedUtils.format(parameters, "UTF-8"));
                    } else {
                        HttpPost post = new HttpPost(url);
                        post.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
                        request = post;
                    }
                    DefaultHttpClient client = new DefaultHttpClient();
                    client.setCookieStore(cookieStore);
                    HttpResponse response = client.execute(request);
                    // The body is read before the status is checked, so a non-200 reply still
                    // hands its body to the listener; a 404 with body "x" gives onResult(0, "x").
                    data = EntityUtils.toString(response.getEntity(), "UTF-8");
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        code = CODE_SUCCESS;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into finals so the posted Runnable can capture them.
                final int resultCode = code;
                final String result = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseListener.onResult(resultCode, result);
                    }
                });
            }
        }).start();
    }

    /**
     * 请求回调
     */
    public interface ResponseListener {
        /**
         * @param code 1 请求成功, 其它为失败
         * @param data 服务器返回的内容
         */
        void onResult(int code, String data);
    }
}
