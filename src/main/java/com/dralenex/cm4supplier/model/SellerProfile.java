/*
 * Seller account data, built either from a server response or from values entered locally.
 * Building from JSON also writes the seller id into the shared AppConfig.userToken, so whichever
 * profile was parsed last decides the id that this global holds.
 */
package com.dralenex.cm4supplier.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.dralenex.cm4supplier.util.AppConfig;

public class SellerProfile {

    /**
     * 基础信息
     */
    public String phone;
    public String password;
    public String name;
    public String linkName;
    public String email;
    public String address;
    public GeoLocation location;
    public String image;

    /**
     * 详细信息
     */
    public String sellerId;
    public String introduction;
    public String licenseNumber;
    public String taxNumber;
    public String goodsType;
    public String distributionRange;
    public String distributionExpense;
    public String freeDelivery;
    public String city;
    public String createDate;

    public String bankName;
    public String bankAccount;

    /**
     * 将返回数据转换为对象
     *
     * @param jsonObject 返回的JSON数据
     */
    public SellerProfile(JSONObject jsonObject) {
        // phone and email come from the top level, so they are set even when the nested object is
        // missing.
        phone = jsonObject.optString("phone");
        email = jsonObject.optString("email");
        try {
            // getJSONObject throws when "saller" is absent or not an object. The catch then leaves
            // every nested field null and userToken unchanged.
            JSONObject sellerObject = jsonObject.getJSONObject("saller");
            sellerId = sellerObject.optString("id");
            name = sellerObject.optString("name");
            linkName = sellerObject.optString("linkName");
            // Parsing any seller response replaces the global token with that seller's id, or with
            // "" if the id key is missing.
            AppConfig.userToken = sellerId;// 商家 id 作为用户 token
            address = sellerObject.optString("address");
            image = sellerObject.optString("img");
            // Missing coordinates fall back to 0 rather than NaN.
            location = new GeoLocation(sellerObject.optDouble("latitude", 0), sellerObject.optDouble("lontitude", 0), sellerObject.optString("location"));
            city = sellerObject.optString("city");
            introduction = sellerObject.optString("introduction");
            distributionRange = sellerObject.optString("distributionRange");
            freeDelivery = sellerObject.optString("freeDelivery");
            distributionExpense = sellerObject.optString("distributionExpense");
            goodsType = sellerObject.optString("goodsType");
            createDate = sellerObject.optString("createDate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Local form: sellerId, city, createDate and the bank, license and tax fields are not set
     * here. password is set only by this constructor, never from JSON.
     */
    public SellerProfile(String phone,
                         String password,
                         String name,
                         String linkName,
                         String email,
                         String address,
                         GeoLocation location,
                         String image,
                         String introduction,
                         String goodsType,
                         String distributionRange,
                         String distributionExpense,
                         String freeDelivery) {
        this.phone = phone;
        this.password = password;
        this.name = name;
        this.linkName = linkName;
        this.email = email;
        this.address = address;
        this.location = location;
        this.image = image;
        this.introduction = introduction;
        this.goodsType = goodsType;
        this.distributionRange = distributionRange;
        this.distributionExpense = distributionExpense;
        this.freeDelivery = freeDelivery;
    }
}
