/*
 * Abstract base for the app's screens: onCreate reports app start to the Umeng PushAgent and
 * prepares a shared ProgressDialog, and subclasses supply initViews. setupStatusBar looks up
 * R.id.titlebar_layout, so subclasses call it after setContentView, with a layout that contains
 * that view. The remaining methods are small helpers for paging, reading an "echo" JSON field,
 * toggling view visibility, toasts and intents.
 */
package com.dralenex.cm4supplier;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dralenex.cm4supplier.util.CommonUtils;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基类Activity
 */
public abstract class BaseActivity extends Activity {

	/** 正在加载提示 */
	protected ProgressDialog progressDialog;

	abstract protected void initViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 开启推送统计
		PushAgent.getInstance(this).onAppStart();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		
	}

	/**
	 * 判断请求页码之后是否还有页，每页条数为0时返回false
	 */
	public boolean hasMorePages(int requestPageNum, int pageSize, int orderCount) {
		// Guards the division below against a zero page size.
		if (pageSize == 0) {
			return false;
		}
		// Ceiling division: 25 items at 10 per page gives 2 remainder 5, so 3 pages;
		// requestPageNum 2 then returns true and 3 returns false.
		int pageTotal = orderCount / pageSize;
		int mode = orderCount % pageSize;
		if (mode != 0) {
			pageTotal ++;
		}
		if (requestPageNum < pageTotal) {
			return true;
		}
		return false;
	}

	/**
	 * Returns "" when the text is not valid JSON or has no "echo" key.
	 */
	protected String parseEcho(String json) {
		String result = "";
		try {
			JSONObject object = new JSONObject(json);
			if (object.has("echo")) {
				result = object.getString("echo");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void setupStatusBar() {
		// From API 19 the status bar is made translucent, so content draws under it; padding the
		// title bar by the status bar height keeps its content below the bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View titleLayout = findViewById(R.id.titlebar_layout);
			titleLayout.setPadding(0,
					CommonUtils.getStatusBarHeight(this), 0, 0);
		}
	}

	protected void initStatusBar() {
		setupStatusBar();
	}

	/**
	 * 切换显示
	 * 
	 * @param cur
	 *            当前显示的控件
	 * @param next
	 *            接下去显示的控件
	 * @param type
	 *            0、隐藏cur并显示next；其他值、显示cur并隐藏next
	 */
	protected void switchView(View cur, View next, int type) {
		// Type 0 hides cur and shows next; every other value does the reverse.
		if (type == 0) {
			cur.setVisibility(View.GONE);
			next.setVisibility(View.VISIBLE);
		} else {
			cur.setVisibility(View.VISIBLE);
			next.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示正在加载效果
	 */
	protected void showLoading(View cur,ProgressBar next) {
		cur.setVisibility(View.GONE);
		next.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏正在加载效果
	 */
	protected void hideLoading(View cur,ProgressBar next) {
		cur.setVisibility(View.VISIBLE);
		next.setVisibility(View.GONE);
	}

	
	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected Intent createIntent(Class target) {
		return new Intent(this, target);
	}

	protected String getCacheDirPath() {
		return getExternalCacheDir().getPath();
	}

	/**
	 * Public with a single View parameter so a layout can name it in android:onClick.
	 */
	public void back(View v) {
		finish();
	}

}
