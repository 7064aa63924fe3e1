/*
 * Searches the seller's goods by name and lists the results with pull-to-refresh in both
 * directions. onResume repeats the search for the current trimmed query, or empties the list and
 * shows a prompt when the query is blank. searchGoods and loadNextPage send requests through
 * GoodsApi and hand responses to callbacks built on this activity, which share goodsList, the
 * adapter and the paging fields. Each result row shows name, price per unit and an optional
 * description, with an edit button tied to that row's item.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.GoodsApi;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.model.GroupBuyGoods;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索界面
 */
public class SearchGoodsActivity extends BaseActivity {

	PullToRefreshListView listView;
	private EditText searchEdit;
	private TextView cancelText;
	TextView hintText;
	LinearLayout noneLayout;
	
	private SellerProfile userInfo;
	private GoodsApi goodsService;
	SearchResultAdapter resultAdapter;
	List<GroupBuyGoods> goodsList;
	
	String keyword = "";
	/**
	 * Paging state compared by loadNextPage; pageIndex counts the pages requested.
	 */
	int pageIndex, pageSize, totalCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_goods);
		setupStatusBar();
		initViews();
		
		userInfo = UserStore.loadUser();
		goodsService = new GoodsApi(this);
		goodsList = new ArrayList<GroupBuyGoods>();
		resultAdapter = new SearchResultAdapter();
		
		// Mode.BOTH enables both pull-down and pull-up gestures, both reported to
		// SearchRefreshListener.
		listView.setMode(Mode.BOTH);
		listView.setAdapter(resultAdapter);
		listView.setOnRefreshListener(new SearchRefreshListener(this));
		cancelText.setOnClickListener(new FinishOnClickListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}
	
	final void searchGoods(String keyword) {
		// The keyword is also handed to SearchResultCallback along with this activity.
		goodsService.searchGoodsByName(keyword, new SearchResultCallback(this, keyword));
	}
	
	final void loadNextPage() {
		// pageIndex goes up before the request, so from page 2 it asks for "3"; only the page
		// number is passed, as a string.
		if (hasMorePages(pageIndex, pageSize, totalCount)) {
			pageIndex++;
			goodsService.listGoodsByPageNumber(pageIndex + "", new GoodsPageCallback(this));
			
		} else {
			// With no more pages, NoMoreSearchResultsRunnable runs after 400 ms while the adapter
			// is refreshed now.
			listView.postDelayed(new NoMoreSearchResultsRunnable(this), 400);
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to the screen, so a non-empty query is searched again; a blank one
		// empties the list and prompts for a product name.
		String keyword = searchEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(keyword)) {
			searchGoods(keyword);
		} else {
			goodsList.clear();
			resultAdapter.notifyDataSetChanged();
			noneLayout.setVisibility(View.VISIBLE);
			hintText.setText("请输入商品名进行搜索");
		}
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.search_goods_lv);
		searchEdit = (EditText) findViewById(R.id.search_goods_et);
		cancelText = (TextView) findViewById(R.id.search_goods_cancel_tv);
		noneLayout = (LinearLayout) findViewById(R.id.search_goods_none_layout);
		hintText = (TextView) findViewById(R.id.search_goods_hint_tv);
	}
	
	
	/**
	 * Rows use the view-holder pattern, storing the holder as the row's tag so recycled rows skip
	 * findViewById.
	 */
	public class SearchResultAdapter extends BaseAdapter {
		final SearchGoodsActivity activity = SearchGoodsActivity.this;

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
			SearchItemHolder holder;
			if (convertView == null) {
				convertView = View.inflate(SearchGoodsActivity.this, R.layout.item_listview_goods_list, null);
				holder = new SearchItemHolder();
				holder.headIcon = (ImageView) convertView.findViewById(R.id.listview_goods_list_head_iv);
				holder.editIcon = (ImageView) convertView.findViewById(R.id.listview_goods_list_edit_iv);
				holder.nameText = (TextView) convertView.findViewById(R.id.listview_goods_list_name_tv);
				holder.unitText = (TextView) convertView.findViewById(R.id.listview_goods_list_unit_tv);
				holder.descText = (TextView) convertView.findViewById(R.id.listview_goods_list_descp_tv);
				
				convertView.setTag(holder);
			} else {
				holder = (SearchItemHolder) convertView.getTag();
			}
			
			GroupBuyGoods stockItem = goodsList.get(position);
			
			holder.nameText.setText(stockItem.goodsName);
			// Price and unit are shown as received, so 8 and kg give ￥8/kg.
			holder.unitText.setText("￥" + stockItem.goodsPrice +  "/" + stockItem.goodsUnit);
			
			// Visibility is set in both branches because a recycled row keeps its previous item's
			// state; TextUtils.isEmpty treats null and "" alike.
			if (TextUtils.isEmpty(stockItem.goodsDescription)) {
				holder.descText.setVisibility(View.GONE);
			} else {
				holder.descText.setVisibility(View.VISIBLE);
				holder.descText.setText("描述：" + stockItem.goodsDescription);
			}
			// A new listener is bound on each call, so a recycled row's edit button acts on the
			// item now shown.
			holder.editIcon.setOnClickListener(new SearchEditGoodsClickListener(this, stockItem));
			holder.headIcon.setImageResource(R.drawable.default_image);
			// The placeholder and new image key are set before loading, so a recycled row never
			// keeps its previous item's picture.
			holder.headIcon.setTag(stockItem.goodsImage);
			
			ImageLoader.load(stockItem.goodsImage, new GoodsImageCallback(this));
			return convertView;
		}
		
		private class SearchItemHolder {
			private ImageView headIcon, editIcon;
			private TextView nameText, unitText, descText;
		}
	}
}
