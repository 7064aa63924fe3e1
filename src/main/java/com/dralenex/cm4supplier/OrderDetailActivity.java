/*
 * Shows one supplier order and lets the user act on it. onCreate takes the Order passed in the
 * intent, attaches an empty goods-list adapter and asks OrderApi for that order's detail, handing
 * the response to a callback built on this activity. bindOrderData copies the order's fields into
 * the views and picks the status icon and label; only status "2" shows the bottom bar with the
 * ship action. The send, save, call and ship controls each open a dialog that is built on first
 * use, kept in a field and reshown later, with its buttons handled by separate listener classes.
 */
package com.dralenex.cm4supplier;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.OrderApi;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.model.GroupBuyGoods;
import com.dralenex.cm4supplier.model.Order;
import com.dralenex.cm4supplier.model.ReceiverInfo;
import com.dralenex.cm4supplier.model.SellerProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener {

	private SellerProfile userInfo;
	/**
	 * Set from the intent in onCreate; loadOrder needs its orderId and bindOrderData reads every
	 * displayed value from it.
	 */
	Order order;
	OrderApi orderService;
	ReceiverInfo receiverInfo;
	/**
	 * Each dialog is null until its show method first runs, so its layout and listeners are set up
	 * only once.
	 */
	AlertDialog sendDialog, saveDialog, deliverDialog, callDialog;
	
	ProgressBar progressBar;   // 进度条
	ScrollView contentScrollView;  // 主体内容布局
	private RelativeLayout bottomBar;  // 底部操作栏
	
	ListView listView;
	private LinearLayout topLayout;
	private ImageView sendIcon, saveIcon, stateIcon, callIcon;
	private TextView stateText;
	private TextView receiverName, receiverPhone, receiverAddress, restName;
	private TextView orderPriceText, freightText, discountText, actualPriceText;
	private TextView orderIdText, dateText, payMethodText, messageText, deliverText;
	
	private OrderItemAdapter orderAdapter;
	List<GroupBuyGoods> items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setupStatusBar();
		initViews();
		topLayout.requestFocus();
		
		orderService = new OrderApi(this);
		// The caller must put a Serializable Order under "order"; without it order is null and
		// loadOrder throws on order.orderId.
		order = (Order) getIntent().getSerializableExtra("order");
		userInfo = UserStore.loadUser();
		
		items = new ArrayList<GroupBuyGoods>();
		orderAdapter = new OrderItemAdapter();
		// The list starts empty, and getCount reads items directly, so rows appear only for
		// elements added to items.
		listView.setAdapter(orderAdapter);
		loadOrder();
	}

	/**
	 * 载入订单
	 */
	private void loadOrder() {
		// Only the orderId is sent; the response goes to an OrderDetailLoadCallback that holds
		// this activity instead of coming back here.
		orderService.getOrderDetail(order.orderId, new OrderDetailLoadCallback(this));
	}

	/**
	 * 绑定订单数据到视图
	 */
	final void bindOrderData() {
		bottomBar.setVisibility(View.GONE);
		// Codes map to awaiting payment ("1"), awaiting shipment ("2"), awaiting receipt ("3") and
		// completed ("4"); any other code leaves the icon and label as they were.
		if (order.orderStatus.equals("1")) {
			stateIcon.setImageResource(R.drawable.pic_pay);
			stateText.setText("待付款");
		} else if (order.orderStatus.equals("2")) {
			stateIcon.setImageResource(R.drawable.pic_daifahuo);
			stateText.setText("待发货");

			bottomBar.setVisibility(View.VISIBLE);
			// The ship button gets its listener only here, so it responds only after an
			// awaiting-shipment order is bound.
			deliverText.setOnClickListener(this);
			
		} else if (order.orderStatus.equals("3")) {
			stateIcon.setImageResource(R.drawable.pic_daishouhuo);
			stateText.setText("待收货");
			
		} else if (order.orderStatus.equals("4")) {
			stateIcon.setImageResource(R.drawable.pic_yiwancheng);
			stateText.setText("已完成");
		}
		
		receiverName.setText(order.buyerName);
		receiverPhone.setText(order.buyerPhone);
		receiverAddress.setText(order.buyerAddress);
		restName.setText(order.buyerName);
		
		// Each amount is the yuan sign followed by the field's value unformatted, so 12.5 shows as
		// ￥12.5.
		orderPriceText.setText("￥" + order.orderAmount);
		freightText.setText("￥" + order.deliveryFee);
		discountText.setText("￥" + order.discount);
		actualPriceText.setText("￥" + order.actualPrice);
		
		orderIdText.setText(order.orderNumber);
		
		// A date equal to the literal text "null" shows as 无 (none); any other value is shown as
		// it is.
		if (order.orderDate.equals("null")) {
			dateText.setText("无");
		} else {
			dateText.setText(order.orderDate);
		}
		
		payMethodText.setText(order.paymentMethod);
		
		// For the note, empty, null and the text "null" all show 无.
		if (TextUtils.isEmpty(order.buyerNote) || order.buyerNote.equals("null")) {
			messageText.setText("无");
		} else {
			messageText.setText(order.buyerNote);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_send_iv:  // 发送按钮
			showSendDialog();
			break;
		case R.id.order_detail_save_iv:  // 保存按钮
			showSaveDialog();
			break;
		case R.id.order_detail_call_iv:  // 拨打电话按钮
			showCallDialog();
			break;
		case R.id.order_detail_deliver_tv:  // 发货按钮
			showDeliverDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 弹出发送订单对话框
	 */
	private void showSendDialog() {
		// Later calls only reshow the cached dialog, so the content and listeners set below come
		// from the first call.
		if (sendDialog == null) {
			sendDialog = new Builder(this).create();
			// show() comes first because AlertDialog installs its own content when first shown;
			// setting the window's content afterwards replaces it with the custom layout.
			sendDialog.show();
			Window bdWindow = sendDialog.getWindow();
			bdWindow.setContentView(R.layout.dialog_export);
			
			View cancelText = bdWindow.findViewById(R.id.dialog_export_cancel_tv);
			cancelText.setOnClickListener(new OrderDialogDismissListener(this));
			
			View confirmText = bdWindow.findViewById(R.id.dialog_export_confirm_tv);
			confirmText.setOnClickListener(new SendEmailClickListener(this));
		} else {
			sendDialog.show();
		}
	}
	
	/**
	 * 弹出保存订单对话框
	 */
	private void showSaveDialog() {
		// Same lazy pattern and export layout as showSendDialog, but the text and icon are
		// overridden for saving the order to the SD card.
		if (saveDialog == null) {
			saveDialog = new Builder(this).create();
			saveDialog.show();
			Window bdWindow = saveDialog.getWindow();
			bdWindow.setContentView(R.layout.dialog_export);
			
			TextView contentText = (TextView) bdWindow.findViewById(R.id.dialog_export_content_tv);
			contentText.setText("即将保存订单到您的SD卡，请注意查收哟~");
			
			ImageView icon = (ImageView) bdWindow.findViewById(R.id.dialog_export_iv);
			icon.setImageResource(R.drawable.pic_send_sd);
			
			View cancelText = bdWindow.findViewById(R.id.dialog_export_cancel_tv);
			cancelText.setOnClickListener(new ExportDialogDismissListener(this));
			
			View confirmText = bdWindow.findViewById(R.id.dialog_export_confirm_tv);
			confirmText.setOnClickListener(new ExportOrderClickListener(this));
		} else {
			saveDialog.show();
		}
	}
	
	private void showDeliverDialog() {
		if (deliverDialog == null) {
			deliverDialog = new Builder(this).create();
			deliverDialog.show();
			Window bdWindow = deliverDialog.getWindow();
			bdWindow.setContentView(R.layout.dialog_confirm);
			
			TextView hintText = (TextView) bdWindow.findViewById(R.id.dialog_confirm_content_tv);
			hintText.setText("确认要发货吗？");
			
			View cancelText = bdWindow.findViewById(R.id.dialog_confirm_cancel_tv);
			cancelText.setOnClickListener(new ShipDialogDismissListener(this));
			
			View confirmText = bdWindow.findViewById(R.id.dialog_confirm_confirm_tv);
			confirmText.setOnClickListener(new ShipOrderClickListener(this));
		} else {
			deliverDialog.show();
		}
	}
	
	/**
	 * The question uses order.buyerName only when the dialog is first built, so later openings
	 * keep that first name.
	 */
	private void showCallDialog() {
		if (callDialog == null) {
			callDialog = new Builder(this).create();
			callDialog.show();
			Window bdWindow = callDialog.getWindow();
			bdWindow.setContentView(R.layout.dialog_confirm);
			
			TextView hintText = (TextView) bdWindow.findViewById(R.id.dialog_confirm_content_tv);
			hintText.setText("拨打\"" + order.buyerName + "\"电话？");
			
			View cancelText = bdWindow.findViewById(R.id.dialog_confirm_cancel_tv);
			cancelText.setOnClickListener(new CallDialogDismissListener(this));
			
			View confirmText = bdWindow.findViewById(R.id.dialog_confirm_confirm_tv);
			confirmText.setOnClickListener(new DialPhoneClickListener(this));
		} else {
			callDialog.show();
		}
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.order_detail_lv);
		topLayout = (LinearLayout) findViewById(R.id.order_detail_top);
		sendIcon = (ImageView) findViewById(R.id.order_detail_send_iv);
		saveIcon = (ImageView) findViewById(R.id.order_detail_save_iv);
		stateIcon = (ImageView) findViewById(R.id.order_detail_state_iv);
		stateText = (TextView) findViewById(R.id.order_detail_state_tv);
		receiverPhone = (TextView) findViewById(R.id.order_detail_receiver_phone_tv);
		receiverName = (TextView) findViewById(R.id.order_detail_receiver_name_tv);
		receiverAddress = (TextView) findViewById(R.id.order_detail_receiver_address_tv);
		restName = (TextView) findViewById(R.id.order_detail_rest_name_tv);
		orderPriceText = (TextView) findViewById(R.id.order_detail_order_price_tv);
		freightText = (TextView) findViewById(R.id.order_detail_freight_tv);
		discountText = (TextView) findViewById(R.id.order_detail_discount_tv);
		actualPriceText = (TextView) findViewById(R.id.order_detail_actual_price_tv);
		orderIdText = (TextView) findViewById(R.id.order_detail_order_id_tv);
		dateText = (TextView) findViewById(R.id.order_detail_date_tv);
		payMethodText = (TextView) findViewById(R.id.order_detail_pay_method_tv);
		messageText = (TextView) findViewById(R.id.order_detail_message_tv);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		contentScrollView = (ScrollView) findViewById(R.id.order_detail_content);
		bottomBar = (RelativeLayout) findViewById(R.id.order_detail_bottom_bar);
		deliverText = (TextView) findViewById(R.id.order_detail_deliver_tv);
		callIcon = (ImageView) findViewById(R.id.order_detail_call_iv);
		
		// 绑定事件
		sendIcon.setOnClickListener(this);
		saveIcon.setOnClickListener(this);
		callIcon.setOnClickListener(this);
	}
	
	/**
	 * Row views follow the view-holder pattern: a new row stores its holder as the view tag, and
	 * recycled rows read it back instead of repeating findViewById.
	 */
	class OrderItemAdapter extends BaseAdapter {
		final OrderDetailActivity activity = OrderDetailActivity.this;

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderItemHolder holder;
			if (convertView == null) {
				convertView = View.inflate(OrderDetailActivity.this, R.layout.item_listview_order_detail, null);
				holder = new OrderItemHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.listview_order_detail_name_tv);
				holder.subTotalText = (TextView) convertView.findViewById(R.id.listview_order_detail_sub_total_tv);
				holder.priceText = (TextView) convertView.findViewById(R.id.listview_order_detail_price_tv);
				holder.numText = (TextView) convertView.findViewById(R.id.listview_order_detail_num_tv);
				holder.headIcon = (ImageView) convertView.findViewById(R.id.listview_order_detail_head_iv);
				
				convertView.setTag(holder);
			} else {
				holder = (OrderItemHolder) convertView.getTag();
			}
			
			GroupBuyGoods stockItem = items.get(position);
			// Price and quantity arrive as strings; a non-numeric value throws
			// NumberFormatException, which getView does not catch.
			float price = Float.parseFloat(stockItem.goodsPrice);
			// The subtotal keeps two decimals by scaling to cents, rounding and scaling back: 12.5
			// × 3 gives 3750, shown as ￥37.5; 3.333 × 3 gives 999.9, rounded to 1000, shown as
			// ￥10.0.
			int num = Integer.parseInt(stockItem.goodsNumber);
			// 小计保留两位小数
			float subTotal = Math.round(price*num*100f)/100f;
			holder.nameText.setText(stockItem.goodsName);
			holder.priceText.setText("单价：" + stockItem.goodsPrice + "元/" + stockItem.goodsUnit);
			holder.numText.setText("数量：" + num);
			holder.subTotalText.setText("￥"+ subTotal);
			// The placeholder and the new image key are set before loading, so a recycled row
			// drops its previous item's picture and records which image it now wants.
			holder.headIcon.setImageResource(R.drawable.default_image);
			holder.headIcon.setTag(stockItem.goodsImage);
			
			// The loaded image goes to OrderImageLoadCallback built on this adapter; headIcon is
			// not set here.
			ImageLoader.load(stockItem.goodsImage, new OrderImageLoadCallback(this));
			return convertView;
		}
		
		private class OrderItemHolder {
			ImageView headIcon;
			TextView nameText, priceText, numText, subTotalText;
		}
	}
}
