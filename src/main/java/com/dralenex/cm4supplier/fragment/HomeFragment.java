/*
 * Builds the home tab: a header with the saved seller's shop name and avatar, an endlessly
 * scrolling banner gallery with one dot per picture, and a grid of five entries. onCreateView
 * binds views, wires the gallery and grid to listeners, shows the stored seller and asks SellerApi
 * for banners of the stored city. headImage, gallery, banners and dots are package-visible for the
 * callback and listener classes built with this fragment. updateBanner sizes dots from banners and
 * divides by its size, so it needs a non-empty list.
 */
package com.dralenex.cm4supplier.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dralenex.cm4supplier.R;
import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.model.PhotoInfo;
import com.dralenex.cm4supplier.model.SellerProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明: 首页fragment，店铺头部、广告图和功能入口
 */
public class HomeFragment extends BaseFragment {

	/** 功能入口的图标和名称，顺序与HomeItemClickListener的位置一致 */
	private static final int[] ITEM_ICONS = { R.drawable.icon_dralenex,
			R.drawable.icon_comment, R.drawable.icon_decoration,
			R.drawable.icon_activity_grey, R.drawable.icon_wallet };
	/**
	 * Names pair with ITEM_ICONS by index; the loop runs over ITEM_NAMES, so a shorter icon array
	 * would be read past its end.
	 */
	private static final String[] ITEM_NAMES = { "商品管理", "评论管理", "店铺装修",
			"营销活动", "我的钱包" };

	ImageView headImage;
	private TextView shopNameText;
	Gallery gallery;
	private LinearLayout bannerNavi;
	private GridView gridView;

	/**
	 * Starts empty, so the gallery count stays 0 until banners arrive.
	 */
	List<PhotoInfo> banners = new ArrayList<PhotoInfo>();
	ImageView[] dots;
	private GalleryAdapter galleryAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		bindViews(view);
		galleryAdapter = new GalleryAdapter();
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemSelectedListener(new HomeBannerSelectListener(this));

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < ITEM_NAMES.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", ITEM_ICONS[i]);
			item.put("name", ITEM_NAMES[i]);
			items.add(item);
		}
		gridView.setAdapter(new SimpleAdapter(getActivity(), items, R.layout.item_gridview_home,
				new String[] { "icon", "name" }, new int[] { R.id.gridview_home_iv, R.id.gridview_home_tv }));
		gridView.setOnItemClickListener(new HomeItemClickListener(this));

		showUserInfo();
		// Assumes a saved seller, since loadUser returns null when none is stored; the city it
		// carries may be null in a fresh process.
		new SellerApi(getActivity()).getAdImages(UserStore.loadUser().city, new HomeDataCallback(this));
		return view;
	}

	@Override
	protected void bindViews(View view) {
		headImage = (ImageView) view.findViewById(R.id.home_head_iv);
		shopNameText = (TextView) view.findViewById(R.id.home_shop_name_tv);
		gallery = (Gallery) view.findViewById(R.id.home_gallery);
		bannerNavi = (LinearLayout) view.findViewById(R.id.home_banner_navi);
		gridView = (GridView) view.findViewById(R.id.home_gv);
	}

	/**
	 * 店铺名保存在name
	 */
	private void showUserInfo() {
		SellerProfile user = UserStore.loadUser();
		shopNameText.setText(user.name);
		ImageLoader.load(user.image, new HomeImageCallback(this));
	}

	/**
	 * 每张广告图一个圆点，广告图从中间开始，可左右循环滑动
	 */
	void updateBanner() {
		bannerNavi.removeAllViews();
		dots = new ImageView[banners.size()];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = new ImageView(getActivity());
			dots[i].setImageResource(R.drawable.shape_dot_unselected);
			dots[i].setPadding(5, 0, 5, 0);
			bannerNavi.addView(dots[i]);
		}
		galleryAdapter.notifyDataSetChanged();
		// Starts near the middle of the huge count on a multiple of the banner count, so the first
		// banner shows and scrolling can go far either way: with 4 banners, 1073741823 minus 3
		// gives 1073741820, and 1073741820 % 4 is 0.
		gallery.setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % banners.size());
	}

	/**
	 * MainActivity只转发RESULT_OK的结果，店铺信息可能已修改
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads from UserStore whatever the request code, so every forwarded result repaints the
		// header.
		showUserInfo();
	}

	class GalleryAdapter extends BaseAdapter {

		final HomeFragment homeFragment = HomeFragment.this;

		@Override
		public int getCount() {
			// 有广告图时无限循环
			return banners.isEmpty() ? 0 : Integer.MAX_VALUE;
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
			// Recycled views are reused, but each still gets the placeholder first, so an old
			// picture does not stay while the new one loads.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// The position wraps onto the list, e.g. position 1073741821 with 4 banners shows
			// banners[1].
			PhotoInfo photo = banners.get(position % banners.size());
			imageView.setImageResource(R.drawable.default_image_rect);
			// The callback finds the view by this tag when the picture arrives.
			imageView.setTag(photo.photoName);
			ImageLoader.load(photo.photoName, new HomeListImageCallback(this));
			return imageView;
		}
	}

}
