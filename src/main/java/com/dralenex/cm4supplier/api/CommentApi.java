/*
 * Requests a seller's comments from a single list endpoint. They can be filtered by seller id and
 * rating level, or fetched by page number, and both kinds are sent as POST parameters through
 * BaseApi.sendRequest.
 */
package com.dralenex.cm4supplier.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

public class CommentApi extends BaseApi
{
    public static final String commentListUrl = BaseApi.baseUrl + "/comment/list.action";  //  查询商家评论：

    public CommentApi(Context context) {
        super(context);
    }
    /**
     * 查询商家评论   可按评价等级分类
     * @param sallerId 商家id
     * @param level 评价等级
     * @param responseListener 监听器
     */
    public void getCommentsByLevel(String sallerId, String level, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("sallerId", sallerId));
        parameters.add(new BasicNameValuePair("level", level));
        // Both methods post to the same commentListUrl, so only the parameters present, here
        // sallerId and level, tell the requests apart.
        sendRequest(commentListUrl, parameters, "post", responseListener);
    }

    public void getCommentsByPage(String pageNumber, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("pageNumber", pageNumber));
        // Sends pageNumber alone, with no seller id or level.
        sendRequest(commentListUrl, parameters, "post", responseListener);
    }

}
