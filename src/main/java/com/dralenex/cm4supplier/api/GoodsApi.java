/*
 * Builds POST requests for goods, category and order-export endpoints and sends each through
 * BaseApi.sendRequest. The goods save and modify methods come in two forms. The first form
 * prefixes every parameter with "goods." and posts to addOrModifyGoods.action. The V2 form uses
 * bare names and posts to addOrModifyGoods2.action. Several URL constants share one path, so
 * different methods reach the same endpoint and differ only in the parameters they send.
 */
package com.dralenex.cm4supplier.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

/**
 * 商品API
 */
public class GoodsApi extends BaseApi
{
    /**
     * Same path as addOrModifyGoodsUrl. saveGoods posts here, and modifyGoods posts to the other
     * constant.
     */
    public final static String saveGoodsUrl = BaseApi.baseUrl + "/saller/goods/addOrModifyGoods.action";  // 添加或修改商品
    public final static String deleteGoodsUrl = BaseApi.baseUrl + "/saller/goods/deleteGoods.action";  // 删除商品
    public final static String classifyInfoUrl = BaseApi.baseUrl + "/saller/goods/getClassifyInfo.action";  // 获取分类信息
    /**
     * goodsListUrl and goodsPagingUrl resolve to the same list.action path.
     * listGoodsByClassification, searchGoodsByName and listGoodsByPageNumber use the first, and
     * listGoodsPage uses the second.
     */
    public final static String goodsListUrl = BaseApi.baseUrl + "/saller/goods/list.action";  // 列出指定分类的商品
    public final static String goodsPagingUrl = BaseApi.baseUrl + "/saller/goods/list.action";  // 列出商品信息
    public static final String allClassifyUrl = BaseApi.baseUrl + "/system/getAllClassify.action"; // 查询系统分类
    public static final String firstClassifyNameUrl = BaseApi.baseUrl + "/system/getSystemFirstClassifyName.action"; // 获取首层系统分类
    /**
     * Shared by exportOrderToEmail and exportOrdersByMonth, which differ only in their parameters.
     */
    public final static String exportOrderToEmailUrl = BaseApi.baseUrl + "/order/exportToEmail.action"; // 输出订单到邮箱
    
    public static final String addOrModifyGoodsUrl = BaseApi.baseUrl + "/saller/goods/addOrModifyGoods.action";  // 添加或修改商品
    /**
     * Target of both V2 methods, which send parameter names without a prefix.
     */
    public static final String addOrModifyGoods2Url = BaseApi.baseUrl + "/saller/goods/addOrModifyGoods2.action";  // 添加或修改商品2

    public GoodsApi(Context context)
    {
        super(context);
    }

    /**
     * 添加或修改商品
     *  @param id 商品编号 (0则为添加, !=0的则为修改)
     * @param classificationId 分类id
     * @param isBargain 是否减价
     * @param classificationName 商品所属子分类名称
     * @param name 商品名称
     * @param img 商品图片
     * @param introduction 商品介绍
     * @param unit 单位
     * @param price 商品价格
     * @param originalPrice 原价
     * @param startDate 减价开始时间
     * @param endDate 减价结束时间
     * @param responseListener 监听器
     */
    public void saveGoods(String id, String classificationId, String isBargain, String classificationName, String name, String img, 
        String introduction, String unit, String price, String originalPrice, String startDate, String endDate, 
        String num, String keywords, String specialty, ResponseListener responseListener) {
        // The eleven goods fields are added in a fixed order with the "goods." prefix, so an add
        // and a modify produce the same list apart from goods.id.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("goods.name", name));
        parameters.add(new BasicNameValuePair("goods.price", price));
        parameters.add(new BasicNameValuePair("goods.introduction", introduction));
        parameters.add(new BasicNameValuePair("goods.img", img));
        parameters.add(new BasicNameValuePair("goods.isBargain", isBargain));
        parameters.add(new BasicNameValuePair("goods.classificationName", classificationName));
        parameters.add(new BasicNameValuePair("goods.classificationId", classificationId));
        parameters.add(new BasicNameValuePair("goods.unit", unit));
        parameters.add(new BasicNameValuePair("goods.startDate", startDate));
        parameters.add(new BasicNameValuePair("goods.endDate", endDate));
        parameters.add(new BasicNameValuePair("goods.originalPrice", originalPrice));

        // 修改商品时需要设置ID
        if (!id.equals("0")) {
            // An id of "0" means a new item, so goods.id is left out. Any other id, e.g. "57", is
            // sent so that item is modified. A null id throws NullPointerException in the check
            // above.
            parameters.add(new BasicNameValuePair("goods.id", id));
        }
        sendRequest(saveGoodsUrl, parameters, "post", responseListener);
    }
    
    /**
     * 添加或修改商品
     */
    public void saveGoodsV2(String id, String classificationId, String isBargain, String classificationName, String name, 
        String img, String introduction, String unit, String price, String originalPrice, String startDate, String endDate, 
        String num, String keywords, String specialty, ResponseListener responseListener) {
        // Same eleven fields in the same order as saveGoods, but with bare names such as "name"
        // and "price" for the V2 endpoint.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("name", name));
        parameters.add(new BasicNameValuePair("price", price));
        parameters.add(new BasicNameValuePair("introduction", introduction));
        parameters.add(new BasicNameValuePair("img", img));
        parameters.add(new BasicNameValuePair("isBargain", isBargain));
        parameters.add(new BasicNameValuePair("classificationName", classificationName));
        parameters.add(new BasicNameValuePair("classificationId", classificationId));
        parameters.add(new BasicNameValuePair("unit", unit));
        parameters.add(new BasicNameValuePair("startDate", startDate));
        parameters.add(new BasicNameValuePair("endDate", endDate));
        parameters.add(new BasicNameValuePair("originalPrice", originalPrice));

        // 修改商品时需要设置ID
        if (!id.equals("0")) {
            // As in saveGoods, "0" leaves the id out so the request is an add. The key here is
            // "id", not "goods.id".
            parameters.add(new BasicNameValuePair("id", id));
        }
        sendRequest(addOrModifyGoods2Url, parameters, "post", responseListener);
    }
    
    /**
     * 添加或修改商品 (修改各项)
     *
     * @param id 商品编号
     * @param classificationId 分类id
     * @param isBargain 是否减价
     * @param classificationName 商品所属子分类名称
     * @param name 商品名称
     * @param img 商品图片
     * @param introduction 商品介绍
     * @param unit 单位
     * @param price 商品价格
     * @param originalPrice 原价
     * @param startDate 减价开始时间
     * @param endDate 减价结束时间
     * @param responseListener 监听器
     */
    public void modifyGoods(String id, String classificationId, String isBargain,
                         String classificationName, String name, String img, String introduction, String unit,
                         String price, String originalPrice, String startDate, String endDate, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        // isBargain is reduced to 0 or 1. "1" gives 1, while "0" or any other value, such as
        // "true" or "", keeps the default 0. A null isBargain throws NullPointerException.
        int bargain = 0;
        if (isBargain.equals("0")) {
            bargain = 0;
        } else if (isBargain.equals("1")) {
            bargain = 1;
        }
        // 商品id
        parameters.add(new BasicNameValuePair("goods.id", id));
        // 名称
        parameters.add(new BasicNameValuePair("goods.name", name));
        // 价格
        parameters.add(new BasicNameValuePair("goods.price", price));
        // 介绍
        parameters.add(new BasicNameValuePair("goods.introduction", introduction));
        //图片
        parameters.add(new BasicNameValuePair("goods.img", img));
        //是否闪购
        parameters.add(new BasicNameValuePair("goods.isBargain", bargain + ""));
        //商品分类名
        parameters.add(new BasicNameValuePair("goods.classificationName", classificationName));
        // 商品分类id
        parameters.add(new BasicNameValuePair("goods.classificationId", classificationId));
        // 计量单位
        parameters.add(new BasicNameValuePair("goods.unit", unit));
        // 减价开始时间
        parameters.add(new BasicNameValuePair("goods.startDate", startDate));
        // 减价结束时间
        parameters.add(new BasicNameValuePair("goods.endDate", endDate));
        // 商品原价
        parameters.add(new BasicNameValuePair("goods.originalPrice", originalPrice));
        // Unlike saveGoods, goods.id is always sent, so an id of "0" is passed through as it is
        // rather than dropped.
        sendRequest(addOrModifyGoodsUrl, parameters, "post", responseListener);
    }
    
    /**
     * 添加或修改商品 (修改各项)
     */
    public void modifyGoodsV2(String id, String classificationId, String isBargain,
                         String classificationName, String name, String img, String introduction, String unit,
                         String price, String originalPrice, String startDate, String endDate, ResponseListener responseListener) {
        // Sends isBargain unchanged, without the 0/1 reduction done in modifyGoods, and always
        // includes id. The startDate + "" and endDate + "" below leave strings as they are but
        // turn a null into the text "null".
        List<NameValuePair> parameters = new ArrayList<>();
        // 商品id
        parameters.add(new BasicNameValuePair("id", id));
        // 名称
        parameters.add(new BasicNameValuePair("name", name));
        // 价格
        parameters.add(new BasicNameValuePair("price", price));
        // 介绍
        parameters.add(new BasicNameValuePair("introduction", introduction));
        //图片
        parameters.add(new BasicNameValuePair("img", img));
        //是否闪购
        parameters.add(new BasicNameValuePair("isBargain", isBargain));
        //商品分类名
        parameters.add(new BasicNameValuePair("classificationName", classificationName));
        // 商品分类id
        parameters.add(new BasicNameValuePair("classificationId", classificationId));
        // 计量单位
        parameters.add(new BasicNameValuePair("unit", unit));
        // 减价开始时间
        parameters.add(new BasicNameValuePair("startDate", startDate + ""));
        // 减价结束时间
        parameters.add(new BasicNameValuePair("endDate", endDate + ""));
        // 商品原价
        parameters.add(new BasicNameValuePair("originalPrice", originalPrice));
        // Both V2 methods post here. Since this one always adds id, its request has the same shape
        // as a saveGoodsV2 call with a non-zero id.
        sendRequest(addOrModifyGoods2Url, parameters, "post", responseListener);
    }

    /**
     * 删除商品
     *
     * @param goodsId          商品id
     * @param responseListener 回调
     */
    public void deleteGoods(String goodsId, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("goodsId", goodsId));
        // The key is goodsId, not goods.id or id as in the save methods.
        sendRequest(deleteGoodsUrl, parameters, "post", responseListener);
    }

    /**
     * 列出某分类下的商品
     *
     * @param classificationId 分类编号
     * @param responseListener 回调
     */
    public void listGoodsByClassification(String classificationId, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("classificationId", classificationId));
        // update=1 is sent with the classification id. searchGoodsByName sends it too, while the
        // page-number listings do not.
        parameters.add(new BasicNameValuePair("update", "1"));
        sendRequest(goodsListUrl, parameters, "post", responseListener);
    }

    /**
     * 列出商品信息（分页功能）
     *
     * @param pageNumber       第几页
     * @param responseListener 回调
     */
    public void listGoodsPage(String pageNumber, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("pageNumber", pageNumber));
        // Same request as listGoodsByPageNumber: both post only pageNumber to the same path.
        sendRequest(goodsPagingUrl, parameters, "post", responseListener);
    }

    /**
     * 获取商家分类信息
     *
     * @param responseListener 回调 (不需要任何参数)
     */
    public void getClassifyInfo(ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        // The list is empty but still passed, so the helper always receives a non-null parameter
        // list.
        sendRequest(classifyInfoUrl, parameters, "post", responseListener);
    }

    /**
     * 获取系统首层分类名
     *
     * @param responseListener 回调
     */
    public void getFirstClassifyNames(ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        // Like getClassifyInfo, this posts with no parameters.
        sendRequest(firstClassifyNameUrl, parameters, "post", responseListener);

    }

    /**
     * 获取系统所有分类
     *
     * @param responseListener 回调
     */
    public void getAllClassifies(ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        // Posts with no parameters, as getFirstClassifyNames does.
        sendRequest(allClassifyUrl, parameters, "post", responseListener);
    }

    /**
     * 根据名称搜索商品
     *
     * @param goodsName        商品名字
     * @param responseListener 回调
     */
    public void searchGoodsByName(String goodsName, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("goodsName", goodsName));
        // Hits goodsListUrl like listGoodsByClassification, with goodsName in place of
        // classificationId and the same update=1 flag.
        parameters.add(new BasicNameValuePair("update", "1"));
        sendRequest(goodsListUrl, parameters, "post", responseListener);

    }
    /**
     * 列出商品分页信息
     *
     * @param pageNumber       页号
     * @param responseListener 回调
     */
    public void listGoodsByPageNumber(String pageNumber, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("pageNumber", pageNumber));
        // Sends no update flag, unlike the classification and name listings on the same URL.
        sendRequest(goodsListUrl, parameters, "post", responseListener);
    }

    /**
     * 输出订单到邮箱
     * @param orderId 订单id
     * @param responseListener 回调
     */
    public void exportOrderToEmail(String orderId, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("orderId", orderId));
        // Posts only orderId. exportOrdersByMonth uses the same URL but sends year, month and
        // status instead.
        sendRequest(exportOrderToEmailUrl, parameters, "post", responseListener);
    }

    /**
     * 输出订单到邮箱
     * @param year
     * @param month
     * @param responseListener 回调
     */
    public void exportOrdersByMonth(String year, String month, String status, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("year", year));
        parameters.add(new BasicNameValuePair("month", month));
        parameters.add(new BasicNameValuePair("status", status));
        // status is sent alongside year and month. OrderApi.exportOrdersToLocal sends the same
        // three fields to exportToLocal.action.
        sendRequest(exportOrderToEmailUrl, parameters, "post", responseListener);
    }

}
