/*
 * Turns the banner response into PhotoInfo entries on the home fragment and asks it to redraw the
 * banner when any were found. On a non-success code nothing happens at all, not even a toast.
 */
package com.dralenex.cm4supplier.fragment;

import com.dralenex.cm4supplier.model.PhotoInfo;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: 处理Banner数据
 */
class HomeDataCallback implements AsyncHttpHelper.ResponseListener {

    final HomeFragment homeFragment;

    HomeDataCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onResult(int code, String data) {
        if (code == AsyncHttpHelper.CODE_SUCCESS) {
            // The list is cleared before parsing, so entries from an earlier response never mix
            // with new ones. A parse error partway through keeps the entries added before it.
            homeFragment.banners.clear();
            if (!data.equals("100")) {
                try {
                    JSONObject object = new JSONObject(data);
                    JSONArray pictureArray = object.getJSONArray("laData");
                    for (int i = 0; i < pictureArray.length(); i++) {
                        JSONArray bannerArray = pictureArray.optJSONArray(i);
                        // Only entries whose second element is "300" become banners; all other
                        // entries are skipped.
                        String bannerType = bannerArray.getString(1);
                        //特定类型图片
                        if (bannerType.equals("300")) {
                            homeFragment.banners.add(new PhotoInfo(bannerArray));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                homeFragment.showToast("您的网络好像不太顺畅哦");
            }
            // With no banners, updateBanner is not called, so the banner views keep whatever they
            // showed before.
            if (!homeFragment.banners.isEmpty()) {
                homeFragment.updateBanner();
            }
        }
    }

}
