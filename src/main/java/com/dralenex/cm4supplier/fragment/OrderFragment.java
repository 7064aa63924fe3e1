/*
 * Shows orders in three pages keyed by the status strings "2", "3" and "5" for pending, delivering
 * and finished, with a tab cursor a third of the screen wide. The page fragments are made once in
 * onCreate and returned by OrderPagerAdapter; OrderPageChangeListener and OrderRefreshReceiver are
 * built with this fragment, whose page fields, cursor, pageIndex and currentStatus are
 * package-visible. The "action_order" receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.dralenex.cm4supplier.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dralenex.cm4supplier.ExportActivity;
import com.dralenex.cm4supplier.R;

/**
 * 说明: 订单fragment，待发货、配送中、已完成三页
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {

	PagerFragment pendingFragment;
	PagerFragment sendingFragment;
	PagerFragment finishedFragment;

	private ViewPager viewPager;
	ImageView cursorImage;
	/** 游标每页移动的距离，屏幕宽度的三分之一 */
	int cursorWidth;
	/**
	 * pageIndex and currentStatus start on the pending page, 0 and status 2; nothing in this class
	 * changes them afterwards, so whatever tracks page changes must keep them matched to the three
	 * statuses.
	 */
	int pageIndex = 0;
	/** 当前页的订单状态，导出时传给ExportActivity */
	int currentStatus = 2;

	private BroadcastReceiver refreshReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pendingFragment = new PagerFragment();
		pendingFragment.orderStatus = "2";
		sendingFragment = new PagerFragment();
		sendingFragment.orderStatus = "3";
		finishedFragment = new PagerFragment();
		finishedFragment.orderStatus = "5";
		// 发货后刷新当前页
		refreshReceiver = new OrderRefreshReceiver(this);
		getActivity().registerReceiver(refreshReceiver, new IntentFilter("action_order"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order, null);
		bindViews(view);
		// Integer division drops the remainder, e.g. a 1080-pixel screen gives 360 and a
		// 1081-pixel one still 360.
		cursorWidth = getResources().getDisplayMetrics().widthPixels / 3;
		cursorImage.getLayoutParams().width = cursorWidth;
		// r7 has no child fragment manager, so the pages go into the activity's one. All three
		// pages are kept, so each exists before OrderPageChangeListener reloads it.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new OrderPagerAdapter(getFragmentManager()));
		viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));
		return view;
	}

	@Override
	protected void bindViews(View view) {
		viewPager = (ViewPager) view.findViewById(R.id.order_vp);
		cursorImage = (ImageView) view.findViewById(R.id.order_cursor_iv);
		view.findViewById(R.id.order_title1_tv).setOnClickListener(this);
		view.findViewById(R.id.order_title2_tv).setOnClickListener(this);
		view.findViewById(R.id.order_title3_tv).setOnClickListener(this);
		view.findViewById(R.id.order_export_iv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.order_title1_tv:
				viewPager.setCurrentItem(0);
				break;
			case R.id.order_title2_tv:
				viewPager.setCurrentItem(1);
				break;
			case R.id.order_title3_tv:
				viewPager.setCurrentItem(2);
				break;
			case R.id.order_export_iv:
				Intent intent = newIntent(ExportActivity.class);
				// The status goes as an int extra, e.g. 2 for the first page, although the pages
				// hold their status as strings.
				intent.putExtra("status", currentStatus);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 重新加载当前页。MainActivity在提交事务后立即调用，此时页面可能还没有创建，
	 * 它们会在首次显示时自己加载。
	 */
	public void refreshCurrentPage() {
		// Any pageIndex other than 1 or 2 falls back to the pending page, as getItem does for
		// positions other than 1 and 2.
		PagerFragment current = pendingFragment;
		if (pageIndex == 1) {
			current = sendingFragment;
		} else if (pageIndex == 2) {
			current = finishedFragment;
		}
		// The view check skips pages that have not been created yet.
		if (current != null && current.getView() != null) {
			current.hideEmptyAndReload();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws, so the two calls must stay paired.
		getActivity().unregisterReceiver(refreshReceiver);
	}

	private class OrderPagerAdapter extends FragmentPagerAdapter {

		OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 1) {
				return sendingFragment;
			} else if (position == 2) {
				return finishedFragment;
			}
			return pendingFragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

}
