/*
 * Shows one order list, filtered by orderStatus, in a pull-to-refresh list, with a spinner until
 * the first response and an empty-state layout. onCreateView wires up the views, the OrderApi
 * requester and the adapter. The first page is fetched there only if the fragment was marked
 * visible beforehand; otherwise it is fetched when hideEmptyAndReload is called. PagerDataCallback
 * replaces orderList and PagerMoreDataCallback appends to it, and both update the paging fields. A
 * row can open a shipping confirmation held in confirmDialog, whose buttons are
 * PagerCancelListener and PagerConfirmListener.
 */
package com.dralenex.cm4supplier.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralenex.cm4supplier.R;
import com.dralenex.cm4supplier.api.OrderApi;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.model.Order;
import com.dralenex.cm4supplier.dao.UserStore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;

/**
 * 说明: 订单分页fragment
 */
public class PagerFragment extends BaseFragment {

    public int listType;
    /**
     * Status filter sent with the first-page request and compared to "2" when rows are drawn. It
     * must be set to a non-null value before the list is shown.
     */
    public String orderStatus;

    private String shopId;
    /**
     * Backing list for the adapter. PagerDataCallback clears and refills it, and
     * PagerMoreDataCallback appends to it.
     */
    LinkedList<Order> orderList;
    OrderApi requester;
    OrderListAdapter adapter;
    /**
     * Holds the most recently created confirmation dialog. Both dialog listeners dismiss whatever
     * this field refers to at click time.
     */
    AlertDialog confirmDialog;

    PullToRefreshListView listView;
    private ProgressBar progressBar;
    LinearLayout emptyLayout;
    //分页请求参数
    int pageNumber = 1;
    /**
     * All three fields start as placeholders and are overwritten by the pageNumber, pageSize and
     * totalRows of every list response.
     */
    int pageSize = 1;
    int totalRows = 0;

    /**
     * Set by setUserVisibleHint and consumed only in onCreateView. A first load happens there only
     * if visibility was reported before the view was built.
     */
    private boolean needLoad = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, null);
        // bindViews must run first, because every following step that touches listView,
        // progressBar or emptyLayout would otherwise hit null fields.
        bindViews(view);
        requester = new OrderApi(getActivity());
        shopId = UserStore.loadUser().sellerId;
        orderList = new LinkedList<>();
        adapter = new OrderListAdapter();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PagerRefreshListener(this));
        // The list stays hidden behind the progress bar until PagerDataCallback calls hideLoading.
        // Without a first load, the spinner remains.
        showLoading();
        if (needLoad) {
            loadFirstPage();
            needLoad = false;
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a true hint sets the flag; a false hint never clears it.
        if (isVisibleToUser) needLoad = true;
        super.setUserVisibleHint(isVisibleToUser);
    }

    final void loadFirstPage() {
        requester.listOrdersByStatus(orderStatus, new PagerDataCallback(this));
    }

    /**
     * The page counter is advanced before the request, and PagerMoreDataCallback then replaces it
     * with the server's pageNumber. When hasPage reports no further page, PagerNoMoreTask runs 400
     * ms later.
     */
    public void loadNextPage() {
        if (hasPage(pageNumber, pageSize, totalRows)) {
            pageNumber++;
            requester.listOrdersByPage(pageNumber, new PagerMoreDataCallback(this));
        } else {
            listView.postDelayed(new PagerNoMoreTask(this), 400);
            adapter.notifyDataSetChanged();
        }
    }


    void showConfirmDialog(final Order order) {
        // Each call builds a new dialog and replaces confirmDialog.
        confirmDialog = new AlertDialog.Builder(getActivity()).create();
        // show() comes before setContentView because an AlertDialog installs its own layout on
        // first show, which would replace a custom layout set earlier.
        confirmDialog.show();
        Window window = confirmDialog.getWindow();
        window.setContentView(R.layout.dialog_confirm);
        TextView contentTv = (TextView) window.findViewById(R.id.dialog_confirm_content_tv);
        contentTv.setText("确认要发货吗？");  // content
        window.findViewById(R.id.dialog_confirm_cancel_tv).setOnClickListener(new PagerCancelListener(this));
        // The tapped order is captured in the confirm listener, so the request targets that row
        // even if the list changes while the dialog is open.
        window.findViewById(R.id.dialog_confirm_confirm_tv).setOnClickListener(new PagerConfirmListener(this, order));
    }

    private void showLoading() {
        listView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Called by OrderPageChangeListener when this page is selected. It does not call showLoading,
     * so the current list stays visible while the request runs.
     */
    public void hideEmptyAndReload() {
        emptyLayout.setVisibility(View.GONE);
        loadFirstPage();
    }

    @Override
    protected void bindViews(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.pager_lv);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        emptyLayout = (LinearLayout) view.findViewById(R.id.pager_none_layout);
    }

    /**
     * Draws orderList rows using a view holder. Each row's image view is tagged with its seller
     * image URL so PagerImageCallback can find the row still waiting for that image.
     */
    class OrderListAdapter extends BaseAdapter {

        /**
         * Exposes the outer fragment to the package-level callbacks that receive this adapter.
         */
        final PagerFragment pagerFragment = PagerFragment.this;

        private OrderListAdapter() {
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a fresh row, so its views are inflated and cached in a
            // holder stored as the view tag. Recycled rows reuse that holder.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_listview_order, null);
                holder = new ViewHolder();
                holder.restName = (TextView) convertView.findViewById(R.id.listview_order_rest_name_tv);
                holder.dateText = (TextView) convertView.findViewById(R.id.listview_order_date_tv);
                holder.priceText = (TextView) convertView.findViewById(R.id.listview_order_actual_price_tv);
                holder.deliverButton = (TextView) convertView.findViewById(R.id.listview_order_deliver_tv);
                holder.headImage = (ImageView) convertView.findViewById(R.id.listview_order_head_iv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Order order = orderList.get(position);
            holder.restName.setText(order.sellerName);
            holder.dateText.setText(order.orderDate);
            holder.priceText.setText(order.actualPrice);
            // The placeholder is set first so a recycled row doesn't show the previous order's
            // picture while the new one loads.
            holder.headImage.setImageResource(R.drawable.default_image_rect);
            holder.headImage.setTag(order.sellerImage);
            ImageLoader.load(order.sellerImage, new PagerImageCallback(this));
            convertView.setOnClickListener(new PagerOrderClickListener(this, order));
            // The deliver button is shown and wired only when orderStatus is exactly "2".
            if (orderStatus.equals("2")) {
                holder.deliverButton.setVisibility(View.VISIBLE);
                holder.deliverButton.setOnClickListener(new PagerShipClickListener(this, order));
            }
            return convertView;
        }


        private class ViewHolder {
            TextView restName, dateText, priceText, deliverButton;
            ImageView headImage;
        }
    }

}
