package com.dralenex.cm4supplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The seller's comments from the Home grid, with pull to refresh and paging. */
public class CommentJobsTest extends JobTestBase {

	/** Drags the list as a finger would: from y=from to y=to, then lets go. */
	private static void pull(PullToRefreshListView list, float from, float to) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
					from + (to - from) * i / 5, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private static String row(ListView lv, int position) {
		View v = lv.getAdapter().getView(position, null, lv);
		return ((TextView) v.findViewById(R.id.listview_comment_rest_phone_tv)).getText() + " "
				+ ((TextView) v.findViewById(R.id.listview_comment_date_tv)).getText() + " "
				+ ((TextView) v.findViewById(R.id.listview_comment_msg_tv)).getText() + " "
				+ ((RatingBar) v.findViewById(R.id.listview_comment_general_rating)).getRating();
	}

	@Test
	public void commentsShowMaskedPageByPageAndReload() {
		MainActivity main = login("13800138000", "123456");
		GridView grid = (GridView) main.findViewById(R.id.home_gv);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = waitForStarted(main, CommentActivity.class);
		CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) comments.findViewById(R.id.comment_lv);
		ListView lv = (ListView) list.getChildAt(1);
		waitFor(() -> lv.getCount() == 10);
		assertEquals(View.VISIBLE, comments.findViewById(R.id.comment_content).getVisibility());
		// Page 1 holds the ten oldest, newest of them first.
		assertEquals("139****0010 2025-01-03 10:00:00 送货很快，菜很新鲜 5.0", row(lv, 9));
		assertEquals("139****0019 2025-04-03 19:00:00 西红柿很沙 4.0", row(lv, 0));

		// Pull up at the end: page 2 goes in front; past the last page: "没有更多了！".
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list, 400, 100);
		waitFor(() -> lv.getCount() == 13);
		assertEquals("139****0022 2025-05-03 12:00:00 准时送达 4.0", row(lv, 0));
		assertEquals("139****0020 2025-04-12 10:00:00 老板很靠谱 5.0", row(lv, 2));
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(list, 400, 100);
		waitForToast("没有更多了！");
		assertEquals(13, lv.getCount());

		// Pull down at the start reloads the first page; with no comments left: "暂无评论".
		synchronized (server) {
			server.comments.clear();
		}
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowToast.reset();
		pull(list, 100, 400);
		waitForToast("暂无评论");
		assertEquals(0, lv.getCount());
	}
}
