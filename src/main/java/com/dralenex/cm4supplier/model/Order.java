/*
 * Order record filled from four sources: the caller's own values when an order is placed, a keyed
 * object, a short positional array, and a second keyed layout with camel-case keys and a numeric
 * pay method. Each constructor sets a different subset of fields and leaves the rest null, so code
 * reading an Order must know which source built it.
 */
package com.dralenex.cm4supplier.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Order implements Serializable {
    public String orderId;
    public String orderNumber;
    public String receiverPhone;
    public String receiverName;
    public String receiverImage;
    public String sellerPhone;
    public String sellerName;
    public String sellerImage;
    public String buyerPhone;
    public String buyerName;
    public String buyerAddress;
    public String orderAmount;
    public String actualPrice;
    public String discount;
    public String deliveryFee;
    public String buyerNote;
    public String paymentMethod;
    public String remark;
    public String orderDate;
    public String orderStatus;
    public String evaluationStatus;
    public String buyerId;

    /**
     * Used when an order is built locally; orderId, orderNumber, orderDate and the status fields
     * are not set.
     */
    public Order(String rphone, String rname, String rimg,
                 String mphone, String mname, String mimg,
                 String buyerPhone, String buyerName, String buyerAddress,
                 String orderAccount,
                 String discountNumber,
                 String distributionAmount,
                 String buyersNote,
                 String payMethod,
                 String remark) {
        this.receiverPhone = rphone;
        this.receiverName = rname;
        this.receiverImage = rimg;
        this.sellerPhone = mphone;
        this.sellerName = mname;
        this.sellerImage = mimg;
        this.buyerPhone = buyerPhone;
        this.buyerName = buyerName;
        this.buyerAddress = buyerAddress;
        this.orderAmount = orderAccount;
        this.discount = discountNumber;
        this.deliveryFee = distributionAmount;
        this.buyerNote = buyersNote;
        this.paymentMethod = payMethod;
        this.remark = remark;
        // actualPrice is amount plus delivery fee minus discount, computed as float: "100", "8"
        // and "10" give 98.0, stored as the string "98.0". Any of the three that is null or not a
        // number throws, so callers must pass numeric strings such as "0" rather than "".
        float actualPrice = Float.parseFloat(orderAccount) + Float.parseFloat(distributionAmount) - Float.parseFloat(discountNumber);
        this.actualPrice = actualPrice + "";
    }

    /**
     * buyerPhone, buyerName and buyerAddress come from the receiver_ keys, while the receiver
     * fields come from the R-prefixed keys. orderId and remark stay null.
     */
    public Order(JSONObject jsonObject) {
        this.orderNumber = jsonObject.optString("order_number");
        this.receiverPhone = jsonObject.optString("Rphone");
        this.receiverName = jsonObject.optString("Rname");
        this.receiverImage = jsonObject.optString("Rimg");
        this.sellerPhone = jsonObject.optString("mphone");
        this.sellerName = jsonObject.optString("mname");
        this.sellerImage = jsonObject.optString("mimg");
        this.buyerPhone = jsonObject.optString("receiver_phone");
        this.buyerName = jsonObject.optString("receiver_name");
        this.buyerAddress = jsonObject.optString("receiver_address");
        this.orderAmount = jsonObject.optString("order_account");
        this.actualPrice = jsonObject.optString("actual_price");
        this.discount = jsonObject.optString("discount_number");
        this.deliveryFee = jsonObject.optString("distribution_amount");
        this.buyerNote = jsonObject.optString("buyers_note");
        this.paymentMethod = jsonObject.optString("payment_method");
        this.orderDate = jsonObject.optString("order_date");
        this.orderStatus = jsonObject.optString("order_status");
        this.evaluationStatus = jsonObject.optString("evaluation_status");
    }

    /**
     * Positional list layout: 0 is the id, 1 the number, 3 the seller name, 4 the status, 5 the
     * seller image, 6 the date and 7 the actual price. Index 2 is not read.
     */
    public Order(JSONArray jsonArray) {
        this.orderId = jsonArray.optString(0);
        this.orderNumber = jsonArray.optString(1);
        this.sellerName = jsonArray.optString(3);
        this.sellerImage = jsonArray.optString(5);
        this.actualPrice = jsonArray.optString(7);
        this.orderDate = jsonArray.optString(6);
        this.orderStatus = jsonArray.optString(4);
    }

    /**
     * param is not read; it only picks this layout. orderDate here is taken from "payDate".
     */
    public Order(JSONObject jsonObject, String param) {
        this.orderId = jsonObject.optString("id");
        this.orderAmount = jsonObject.optString("totalPrice");
        this.orderNumber = jsonObject.optString("number");
        this.actualPrice = jsonObject.optString("actualPrice");
        this.buyerNote = jsonObject.optString("note");
        // 0：默认 1：货到付款 2：在线支付
        switch (jsonObject.optInt("payWay")) {
            case 0:
                this.paymentMethod = "默认";
                break;
            case 1:
                this.paymentMethod = "货到付款";
                break;
            case 2:
                this.paymentMethod = "在线支付";
                break;
            default:
                break;
        }

        this.orderDate = jsonObject.optString("payDate");
        this.orderStatus = jsonObject.optString("status");
        this.discount = jsonObject.optString("privilegePrice");
        this.deliveryFee = jsonObject.optString("distributionPrice");
        this.sellerName = jsonObject.optString("sallerName");

    }

}
