/*
 * Delivery-address entry parsed from two JSON shapes; the two-argument constructor picks one by a
 * marker string.
 */
package com.dralenex.cm4supplier.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ReceiverInfo implements Serializable {

    public String ownerId;
    public String userPhone;
    public String receiverPhone;
    public String receiverName;
    public String receiverAddress;
    public String recordId;
    public String createDate;

    public ReceiverInfo(JSONObject jsonObject) {
        this.ownerId = jsonObject.optString("id");
        this.userPhone = jsonObject.optString("user_phone");
        this.receiverPhone = jsonObject.optString("receiver_phone");
        this.receiverName = jsonObject.optString("receiver_name");
        this.receiverAddress = jsonObject.optString("receiver_address");
    }

    /**
     * t must not be null, because equals is called on it.
     */
    public ReceiverInfo(JSONObject jsonObject, String t) {
        // "shopCar" selects the camel-case layout: ownerId comes from buyerId, recordId from id,
        // and createDate is set, while userPhone stays null.
        if (t.equals("shopCar")) {
            this.ownerId = jsonObject.optString("buyerId");
            this.recordId = jsonObject.optString("id");
            this.receiverPhone = jsonObject.optString("phone");
            this.receiverName = jsonObject.optString("name");
            this.receiverAddress = jsonObject.optString("address");
            this.createDate = jsonObject.optString("createDate");
        } else {
            this.ownerId = jsonObject.optString("id");
            this.userPhone = jsonObject.optString("user_phone");
            this.receiverPhone = jsonObject.optString("receiver_phone");
            this.receiverName = jsonObject.optString("receiver_name");
            this.receiverAddress = jsonObject.optString("receiver_address");
        }
    }
}
