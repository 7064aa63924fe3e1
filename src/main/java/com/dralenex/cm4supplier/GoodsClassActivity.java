/*
 * Lists goods categories with a count for each, through a SimpleAdapter over items. Each row map
 * supplies the "class" and "num" keys, which fill the two text views of the row. The list reloads
 * in every onResume, so coming back from the add or search screens refreshes it. loadClasses shows
 * the progress bar and passes a GoodsClassLoadCallback to GoodsApi.getClassifyInfo. Tapping a row
 * goes to GoodsClassItemClickListener.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.dralenex.cm4supplier.api.GoodsApi;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品分类页面
 */
public class GoodsClassActivity extends BaseActivity implements
		View.OnClickListener {

	ListView listView;
	SimpleAdapter adapter;
	private ImageView addIv, searchIv;
	// 分类名
	List<String> classIds;
	// 类别和数量
	Map<String, Integer> categoryCounts;
	// 数据源
	List<Map<String, String>> items;
	private SellerProfile store;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_class);
		setupStatusBar();
		initViews();

		// 类别名称
		classIds = new ArrayList<>();
		// 获取当前用户
		store = UserStore.loadUser();
		// 类别和数量的映射
		categoryCounts = new LinkedHashMap<>();
		// 数据源
		items = new ArrayList<>();
		// The adapter reads the items list itself. New rows appear only after items is changed and
		// notifyDataSetChanged is called.
		adapter = new SimpleAdapter(this, items,
				R.layout.item_listview_goods_class, new String[] { "class",
						"num" }, new int[] {
						R.id.listview_goods_class_class_tv,
						R.id.listview_goods_class_num_tv });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GoodsClassItemClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_class_search_iv:
			startActivity(createIntent(SearchGoodsActivity.class));
			break;
		case R.id.goods_class_add_iv:
			startActivity(createIntent(AddGoodsActivity.class));
			break;
		}
	}

	/** 加载分类商品 **/
	private void loadClasses() {
		// Switches between the list and the progress bar until the load callback runs.
		showLoading(listView, progressBar);
		new GoodsApi(this).getClassifyInfo(new GoodsClassLoadCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadClasses();
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.goods_class_lv);
		addIv = (ImageView) findViewById(R.id.goods_class_add_iv);
		searchIv = (ImageView) findViewById(R.id.goods_class_search_iv);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		addIv.setOnClickListener(this);
		searchIv.setOnClickListener(this);
	}

}
