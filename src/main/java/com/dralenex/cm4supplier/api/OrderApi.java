/*
 * Builds POST requests for order listing, detail, delivery confirmation and export, each sent
 * through BaseApi.sendRequest. Listing by status, by page and by order id all post to the same
 * list.action path, and only the parameters tell these requests apart. Detail, delivery
 * confirmation and export each have their own endpoint.
 */
package com.dralenex.cm4supplier.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

/**
 * 订单API
 */
public class OrderApi extends BaseApi
{
    public final static String orderListUrl = BaseApi.baseUrl + "/order/list.action";  // 订单列表
    public final static String orderViewUrl = BaseApi.baseUrl + "/order/view.action";  // 订单详情
    public final static String confirmDeliveryUrl = BaseApi.baseUrl + "/order/confirmDelivery.action";  // 确认发货
    /**
     * Resolves to the same path as orderListUrl.
     */
    public final static String orderListPagingUrl = BaseApi.baseUrl + "/order/list.action";  //分页获取订单列表
    public final static String exportOrdersToLocalUrl = BaseApi.baseUrl + "/order/exportToLocal.action";  // 导出订单

    public OrderApi(Context context)
    {
        super(context);
    }

    /**
     * 根据订单状态查找订单
     *  @param status 订单状态
     * @param responseListener 回调
     */
    public void listOrdersByStatus(String status, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("status", status));
        // update=1 accompanies the status filter, as in the GoodsApi goods listings.
        parameters.add(new BasicNameValuePair("update", "1"));
        sendRequest(orderListUrl, parameters, "post", responseListener);
    }

    /**
     * 根据订单ID查看订单
     *
     * @param orderId          订单编号
     * @param responseListener 回调
     */
    public void getOrderDetail(String orderId, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("orderId", orderId));
        // Uses the view endpoint, unlike findOrderById, which sends the same orderId key to the
        // list endpoint.
        sendRequest(orderViewUrl, parameters, "post", responseListener);
    }

    /**
     * 确认发货
     *
     * @param orderId          订单id
     * @param responseListener 回调
     */
    public void confirmDelivery(String orderId, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("orderId", orderId));
        sendRequest(confirmDeliveryUrl, parameters, "post", responseListener);
    }

    /**
     * 分页获取订单列表
     * @param pageNumber 页号
     * @param responseListener 回调
     */
    public void listOrdersByPage(int pageNumber, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        // The int page becomes text by concatenation, e.g. 3 becomes "3". No update flag is sent,
        // unlike in listOrdersByStatus.
        parameters.add(new BasicNameValuePair("pageNumber", pageNumber + ""));
        sendRequest(orderListUrl, parameters, "post", responseListener);
    }

    /**
     * 本地导出订单
     *
     * @param responseListener
     */
    public void exportOrdersToLocal(String year, String month, String status, ResponseListener
            responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("year", year));
        parameters.add(new BasicNameValuePair("month", month));
        parameters.add(new BasicNameValuePair("status", status));
        // Same year, month and status fields as GoodsApi.exportOrdersByMonth, but posted to
        // exportToLocal.action instead of the email export path.
        sendRequest(exportOrdersToLocalUrl, parameters, "post", responseListener);
    }
    
    /**
     * 根据订单编号搜索订单
     *
     * @param orderId          订单id
     * @param responseListener 回调
     */
    public void findOrderById(String orderId, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("orderId", orderId));
        // Shares the list endpoint with listOrdersByStatus and listOrdersByPage. Here orderId
        // alone selects the result.
        sendRequest(orderListUrl, parameters, "post", responseListener);
    }
}
