/*
 * User profile parsed from a JSON object whose keys all carry a user_ prefix.
 */
package com.dralenex.cm4supplier.model;

import org.json.JSONObject;

public class UserProfile {

    public String phone;
    public String shopName;
    public String userName;
    public String email;
    public String address;
    public String image;
    public GeoLocation location;

    public UserProfile(JSONObject jsonObject) {
        this.phone = jsonObject.optString("user_phone");
        this.shopName = jsonObject.optString("shop_name");
        this.userName = jsonObject.optString("user_name");
        this.email = jsonObject.optString("user_email");
        this.address = jsonObject.optString("user_address");
        this.image = jsonObject.optString("user_img");
        // optDouble without a fallback gives NaN for a missing coordinate, unlike SellerProfile,
        // which uses 0.
        this.location = new GeoLocation(jsonObject.optDouble("user_latitude"), jsonObject.optDouble("user_lontitude"), jsonObject.optString("user_location"));
    }
}
