/*
 * Parses the whole category tree from the server into SelectClassActivity's parallel lists, then
 * shows the first level in its list view.
 */
package com.dralenex.cm4supplier;

import android.widget.ArrayAdapter;

import com.dralenex.cm4supplier.util.AsyncHttpHelper;
import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取全部分类
 */
class ClassificationCallback implements ResponseListener {
	
	final SelectClassActivity activity;

	ClassificationCallback(SelectClassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int code, String data) {
		if (code == AsyncHttpHelper.CODE_SUCCESS) {
			try {
				JSONObject response = new JSONObject(data);
				// firstClassify holds "id@@name" strings. secondClassify maps each first-level id
				// to an array of strings in the same form.
				JSONArray firstClassify = response.optJSONArray("firstClassify");
				JSONObject secondClassify = response.optJSONObject("secondClassify");
				for (int i = 0; i < firstClassify.length(); i++) {
					String first = firstClassify.optString(i);
					// Splitting "12@@Rice" on "@@" gives "12" at index 0, used as the key, and
					// "Rice" at index 1, used as the display name.
					String item = first.split("@@")[0];
					activity.levelOneKeys.add(item);
					activity.levelOneNames.add(first.split("@@")[1]);
					// The second-level array is looked up by the first-level key, not by its name.
					JSONArray laData = secondClassify.optJSONArray(item);
					ArrayList<String> names = new ArrayList<>();
					ArrayList<String> ids = new ArrayList<>();
					for (int j = 0; j < laData.length(); j++) {
						String second = laData.optString(j);
						names.add(second.split("@@")[1]);
						ids.add(second.split("@@")[0]);
					}
					// Added in the same pass as levelOneNames, so index i matches across all four
					// lists.
					activity.levelTwoNames.add(names);
					activity.levelTwoIds.add(ids);
				}
				// The adapter shows levelOneNames directly, so a list position equals the index
				// into the parallel lists. SelectClassItemClickListener relies on this.
				activity.listView.setAdapter(new ArrayAdapter<>(activity, R.layout.item_listview_select_class, R.id.listview_select_class_tv, activity.levelOneNames));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			activity.showToast("无网络访问");
		}
	}
}
