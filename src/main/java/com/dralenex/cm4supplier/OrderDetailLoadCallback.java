/*
 * Fills the order detail screen from the server's JSON reply by rebuilding the order, the receiver
 * and the goods list, then binding them to the views. The progress dialog closes first. Whatever
 * the outcome, the progress bar is hidden and the content scroll view is shown at the end.
 */
package com.dralenex.cm4supplier;

import android.view.View;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;
import com.dralenex.cm4supplier.model.GroupBuyGoods;
import com.dralenex.cm4supplier.model.Order;
import com.dralenex.cm4supplier.model.ReceiverInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class OrderDetailLoadCallback implements ResponseListener {
    final OrderDetailActivity activity;

    OrderDetailLoadCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int state, String response) {
        activity.progressDialog.dismiss();
        if (state == AsyncHttpHelper.CODE_SUCCESS) {
            try {
                // Clearing before parsing means a reply with no order leaves the goods list empty.
                activity.items.clear();
                JSONObject jsonObject = new JSONObject(response);
                // Parsing runs only for an order object that is present and not empty; a missing
                // or empty one takes the toast branch.
                if(!(jsonObject.optJSONObject("order") == null || jsonObject.optJSONObject("order").length() <= 0)){
                    JSONObject addressObject = jsonObject.optJSONObject("receiveAddress");
                    activity.receiverInfo = new ReceiverInfo(addressObject,"shopCar");
                    JSONArray sellerArray = jsonObject.optJSONArray("sallerInfo");
                    JSONObject orderObject = jsonObject.optJSONObject("order");
                    JSONArray goodsArray = jsonObject.optJSONArray("goodsList");
                    activity.order = new Order(orderObject,"ShopCar");
                    // The seller array is read by position: index 0 fills buyerId, 1 fills
                    // sellerName and 2 fills sellerPhone.
                    activity.order.buyerId = sellerArray.optString(0);
                    activity.order.sellerName = sellerArray.optString(1);
                    activity.order.sellerPhone = sellerArray.optString(2);
                    // Buyer address, phone and name are copied from the receiver info, so it has
                    // to be built before these lines.
                    activity.order.buyerAddress = activity.receiverInfo.receiverAddress;
                    activity.order.buyerPhone = activity.receiverInfo.receiverPhone;
                    activity.order.buyerName = activity.receiverInfo.receiverName;
                    // Each goods entry is itself a JSON array.
                    for(int i = 0;i<goodsArray.length();i++){
                        GroupBuyGoods goods = new GroupBuyGoods(goodsArray.optJSONArray(i),"orderDetail");
                        activity.items.add(goods);
                    }
                }else {
                    activity.showToast("没有订单");
                }
                // Binding and a new adapter run in both branches, including when no order was
                // found.
                activity.bindOrderData();
                activity.listView.setAdapter(activity.new OrderItemAdapter());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.showToast("请求失败");
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.contentScrollView.setVisibility(View.VISIBLE);
    }
}
