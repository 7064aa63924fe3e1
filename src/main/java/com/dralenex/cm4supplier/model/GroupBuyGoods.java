/*
 * Value object for a discounted goods entry, parsed from one of three server layouts: a keyed
 * object and two positional arrays. Each constructor sets a different subset of fields and leaves
 * the rest null. It is Serializable, and the fixed serialVersionUID keeps its serialized identity
 * stable across field changes.
 */
package com.dralenex.cm4supplier.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupBuyGoods implements Serializable {

    private static final long serialVersionUID = 1L;

    public String goodsId;
    public String goodsName;
    public String goodsPrice;
    public String goodsUnit;
    public String goodsImage;
    public String goodsDescription;
    public String saleId;
    public String originalPrice;
    public String startTime;
    public String endTime;
    public String goodsNumber;
    public String goodsCategory;
    public String goodsCategoryId;
    public String merchantPhone;
    public String shopName;
    public String merchantImage;

    /**
     * Fills every field except goodsCategoryId; a key absent from the object gives "".
     */
    public GroupBuyGoods(JSONObject jsonObject) {
        goodsId = jsonObject.optString("gid");
        merchantPhone = jsonObject.optString("mPhone");
        shopName = jsonObject.optString("shopName");
        merchantImage = jsonObject.optString("mimg");
        goodsName = jsonObject.optString("gname");
        goodsPrice = jsonObject.optString("gprice");
        goodsUnit = jsonObject.optString("gunit");
        goodsDescription = jsonObject.optString("gdescp");
        goodsCategory = jsonObject.optString("gclassification");
        goodsImage = jsonObject.optString("gimg");
        goodsNumber = jsonObject.optString("gnumber");
        saleId = jsonObject.optString("sale_id");
        originalPrice = jsonObject.optString("original_price");
        startTime = jsonObject.optString("start_time");
        endTime = jsonObject.optString("end_time");
    }

    /**
     * Mind the order: index 4 is the image and 5 the description, 10 is goodsCategoryId and 11 is
     * goodsCategory. goodsNumber and the merchant and shop fields are not read and stay null.
     */
    public GroupBuyGoods(JSONArray jsonArray) {
        goodsId = jsonArray.optString(0);
        goodsName = jsonArray.optString(1);
        goodsPrice = jsonArray.optString(2);
        goodsUnit = jsonArray.optString(3);
        goodsDescription = jsonArray.optString(5);
        goodsImage = jsonArray.optString(4);
        saleId = jsonArray.optString(6);
        originalPrice = jsonArray.optString(7);
        startTime = jsonArray.optString(8);
        endTime = jsonArray.optString(9);
        goodsCategory = jsonArray.optString(11);
        goodsCategoryId = jsonArray.optString(10);
    }

    /**
     * param is not read; it only selects this shorter layout, where 2 is the image, 3 the unit, 4
     * the price and 5 the number. An index past the end of the array gives "".
     */
    public GroupBuyGoods(JSONArray jsonArray, String param) {
        goodsId = jsonArray.optString(0);
        goodsName = jsonArray.optString(1);
        goodsPrice = jsonArray.optString(4);
        goodsUnit = jsonArray.optString(3);
        goodsImage = jsonArray.optString(2);
        goodsNumber = jsonArray.optString(5);
    }

}
