/*
 * Two-level category picker. level tells which list is showing, and the category data is requested
 * from GoodsApi when the screen is created. Item clicks go to SelectClassItemClickListener. Back
 * on the second level returns to the first, and back on the first closes the screen.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dralenex.cm4supplier.api.GoodsApi;
import com.dralenex.cm4supplier.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class SelectClassActivity extends BaseActivity {

	ListView listView;

	private String[] classNames = AppConfig.FoodCategories.categoryNames;
	private String[][] classGroups = AppConfig.FoodCategories.subCategories;

	List<String> levelOneKeys = new ArrayList<String>();
	List<String> levelOneNames = new ArrayList<String>();

	List<ArrayList<String>> levelTwoNames = new ArrayList<ArrayList<String>>();
	List<ArrayList<String>> levelTwoIds = new ArrayList<ArrayList<String>>();

	int level = 1;
	int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_class);
		initStatusBar();
		initViews();
		loadClassList();

		listView.setOnItemClickListener(new SelectClassItemClickListener(this));
	}

	public void loadClassList() {
		GoodsApi api = new GoodsApi(this);
		// The reply goes to ClassificationCallback, which is given this activity.
		api.getAllClassifies(new ClassificationCallback(this));
	}

	public void onBackPressed() {
		if (level == 1) {
			finish();
		} else {
			// Going back rebuilds the adapter from AppConfig's fixed categoryNames, not from the
			// levelOneNames list.
			level = 1;
			listView.setAdapter(new ArrayAdapter<String>(this,
					R.layout.item_listview_select_class,
					R.id.listview_select_class_tv, classNames));
		}
	}

	@Override
	protected void initViews() {
		listView = (ListView) findViewById(R.id.select_class_lv);
	}
}
