/*
 * Lists the goods of one classification and lets the seller open search, add and edit screens.
 * onCreate binds the views and reads the "classification" title and "classificationId" extras. It
 * also loads the stored seller and creates the empty goodsList and its adapter. Every onResume
 * calls loadGoodsList, which shows the loading state and asks GoodsApi for that classification's
 * goods. The reply goes to GoodsListLoadCallback, which receives this activity. loadMoreGoods uses
 * the page, pageSize and totalCount fields to either request the next page or post a delayed "no
 * more" runnable.
 */
package com.dralenex.cm4supplier;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.GoodsApi;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.model.GroupBuyGoods;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.util.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView addImage;
    private ImageView searchImage;
    PullToRefreshListView listView;
    List<GroupBuyGoods> goodsList;
    ProgressBar progressBar;
    GoodsListAdapter adapter;
    private String classification;
    private String classificationId;
    /**
     * Paging state read by hasMorePages in loadMoreGoods. page is advanced before the next page is
     * requested, so it names the page being fetched.
     */
    int page;
    int pageSize;
    int totalCount;
    private SellerProfile userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        setupStatusBar();
        initViews();
        // Either extra is null when the starting intent did not supply it. The title text and the
        // classification request then receive null.
        classification = getIntent().getStringExtra("classification");
        classificationId = getIntent().getStringExtra("classificationId");
        userInfo = UserStore.loadUser();
        titleView.setText(classification);
        // The list and adapter are created in onCreate, so they exist before the first onResume
        // starts a load that hands this activity to its callback.
        goodsList = new ArrayList<GroupBuyGoods>();
        adapter = new GoodsListAdapter();
    }

    @Override
    public void onClick(View v) {
        // Search and add each start their own screen. The list is refreshed when this screen
        // resumes afterwards, because onResume reloads it.
        switch (v.getId()) {
            case R.id.goods_list_search_iv:
                startActivity(createIntent(SearchGoodsActivity.class));
                break;
            case R.id.goods_list_add_iv:
                startActivity(createIntent(AddGoodsActivity.class));
                break;
        }
    }

    /**
     * Reads goodsList straight from the enclosing activity, so edits to that list show up after
     * notifyDataSetChanged on this adapter.
     */
    class GoodsListAdapter extends BaseAdapter {
        final GoodsListActivity activity = GoodsListActivity.this;
        private GoodsListAdapter() {
        }

        @Override
        public int getCount() {
            return goodsList.size();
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
            GoodsViewHolder holder = null;
            // Inflates and caches child views only for a new row. A recycled row reuses the
            // GoodsViewHolder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(GoodsListActivity.this, R.layout.item_listview_goods_list, null);
                holder = new GoodsViewHolder();
                holder.headImage = (ImageView) convertView.findViewById(R.id.listview_goods_list_head_iv);
                holder.editImage = (ImageView) convertView.findViewById(R.id.listview_goods_list_edit_iv);
                holder.nameText = (TextView) convertView.findViewById(R.id.listview_goods_list_name_tv);
                holder.unitText = (TextView) convertView.findViewById(R.id.listview_goods_list_unit_tv);
                holder.descText = (TextView) convertView.findViewById(R.id.listview_goods_list_descp_tv);
                holder.oldPriceText = (TextView) convertView.findViewById(R.id.listview_goods_right_old_price_tv);
                convertView.setTag(holder);
            } else {
                holder = (GoodsViewHolder) convertView.getTag();
            }
            GroupBuyGoods goods = goodsList.get(position);
            holder.nameText.setText(goods.goodsName);
            // Builds the price line from price and unit. For example, price 12.5 and unit "斤" give
            // "￥12.5/斤".
            holder.unitText.setText("￥" + goods.goodsPrice + "/" + goods.goodsUnit);
            // Visibility is set in both branches because a recycled row may still carry the state
            // of the goods it showed before.
            if (TextUtils.isEmpty(goods.goodsDescription)) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setVisibility(View.VISIBLE);
                holder.descText.setText("描述：" + goods.goodsDescription);
            }
            Date dateEndTime = CommonUtils.parseDate(goods.endTime);
            Date dateStartTime = CommonUtils.parseDate(goods.startTime);
            // The struck-through original price shows only when saleId is "1", both dates parse,
            // and the start has passed and the end is still ahead. For example, a start of
            // yesterday and an end of tomorrow shows it. Unparseable dates always hide it.
            if (goods.saleId.equals("1") && dateEndTime != null && dateStartTime != null &&
                    (dateStartTime.before(new Date()) && dateEndTime.after(new Date()))) {
                holder.oldPriceText.setVisibility(View.VISIBLE);
                holder.oldPriceText.setText("￥" + goods.originalPrice);
                // The strike-through flag is set on the row's own paint each time the old price is
                // shown.
                holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                holder.oldPriceText.setVisibility(View.GONE);
            }
            // A new listener is made on every bind, so a recycled row's edit icon always opens the
            // goods now at this position.
            holder.editImage.setOnClickListener(new EditGoodsClickListener(this, goods));
            // Sets the placeholder first, then tags the view with the image URL before the
            // asynchronous load. A recycled row then shows the default image and carries the URL
            // of its current goods. The load callback gets the adapter, not the view.
            holder.headImage.setImageResource(R.drawable.default_image);
            holder.headImage.setTag(goods.goodsImage);
            ImageLoader.load(goods.goodsImage, new ImageViewLoadCallback(this));
            return convertView;
        }
        private class GoodsViewHolder {
            private ImageView headImage;
            private ImageView editImage;
            private TextView nameText;
            private TextView unitText;
            private TextView descText;
            private TextView oldPriceText;
        }
    }


    /**
     * Reloads from the first classification request rather than continuing paging, and the loading
     * state is shown before the request goes out.
     */
    final void loadGoodsList() {
        showLoading(listView, progressBar);
        GoodsApi goodsApi = new GoodsApi(this);
        goodsApi.listGoodsByClassification(classificationId, new GoodsListLoadCallback(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and on every return, for example after AddGoodsActivity
        // closes, so the list is refetched each time.
        loadGoodsList();
    }

    public void loadMoreGoods() {
        showLoading(listView, progressBar);
        // Shows the loading state before deciding. When another page exists, page is incremented
        // and sent as a string, and the method returns before the adapter refresh.
        if (hasMorePages(page, pageSize, totalCount)) {
            page ++;
            GoodsApi goodsApi = new GoodsApi(this);
            goodsApi.listGoodsPage(page + "", new GoodsListMoreCallback(this));
            return;
        } else {
            // With no further page, NoMoreGoodsRunnable is posted on the list view to run after
            // 400 ms. The adapter refresh below runs only on this branch.
            listView.postDelayed(new NoMoreGoodsRunnable(this), 400L);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        // Called from onCreate after setContentView, so these lookups find the inflated layout.
        // Only the add and search icons get this activity as click listener.
        listView = (PullToRefreshListView) findViewById(R.id.goods_list_lv);
        titleView = (TextView) findViewById(R.id.goods_list_title_tv);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        addImage = (ImageView) findViewById(R.id.goods_list_add_iv);
        searchImage = (ImageView) findViewById(R.id.goods_list_search_iv);

        addImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);
    }
}
