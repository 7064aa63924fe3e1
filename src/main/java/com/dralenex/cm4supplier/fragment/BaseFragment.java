/*
 * Shared base for the app's fragments: each subclass binds its views in bindViews and inherits
 * helpers for paging checks, reading an "echo" field from a JSON reply, short toasts and intents
 * started from the host activity.
 */
package com.dralenex.cm4supplier.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment {

	protected abstract void bindViews(View view);

	/**
	 * 判断请求页码之后是否还有页，每页条数为0时返回false
	 */
	public boolean hasPage(int pageNumber, int pageSize, int totalRows) {
		if (pageSize == 0) {
			return false;
		}
		// Ceiling division: 25 rows at 10 per page gives 2, plus 1 for the remainder, so 3 pages;
		// pageNumber 2 returns true and 3 returns false.
		int pageTotal = totalRows / pageSize;
		if (totalRows % pageSize != 0) {
			pageTotal ++;
		}
		return pageNumber < pageTotal;
	}

	/**
	 * Returns "" when the text is not JSON or has no "echo" key.
	 */
	protected String parseEcho(String json) {
		String echo = "";
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("echo")) {
				echo = object.getString("echo");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return echo;
	}

	protected void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	protected Intent newIntent(Class target) {
		return new Intent(getActivity(), target);
	}

}
