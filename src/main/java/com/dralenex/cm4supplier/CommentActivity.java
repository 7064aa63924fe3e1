/*
 * Lists evaluation records in a pull-to-refresh list that accepts pulls at both ends, with
 * CommentRefreshListener receiving this activity. loadComments hides the content behind the
 * progress bar and asks CommentApi for comments with the user token and "0". loadMoreComments
 * pages on with getCommentsByPage. The comments list is shared with CommentAdapter, which draws
 * each entry with a masked phone, date, message and star rating.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.CommentApi;
import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.model.Evaluation;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.util.AppConfig;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;

/**
 * 评价记录
 */
public class CommentActivity extends BaseActivity {
	PullToRefreshListView listView;
	LinearLayout contentLayout;
	ProgressBar progressBar;
	CommentAdapter adapter;
	LinkedList<Evaluation> comments;

	/**
	 * Not assigned in this class; while they keep their default 0, hasMorePages returns false.
	 */
	int currentPage;
	int pageSize;
	int total;
	private CommentApi commentService;
	public SellerProfile userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		setupStatusBar();
		initViews();

		userInfo = UserStore.loadUser();
		commentService = new CommentApi(this);
		comments = new LinkedList<Evaluation>();
		adapter = new CommentAdapter();
		listView.setAdapter(adapter);

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new CommentRefreshListener(this));
		loadComments();
	}

	final void loadComments() {
		// 先显示正在加载
		showLoading(contentLayout, progressBar);
		// 更新评价列表
		commentService.getCommentsByLevel(AppConfig.userToken, "0",
				new CommentPageCallback(this));
	}

	final void loadMoreComments() {
		// For example, currentPage 1, pageSize 10 and total 25 give 3 pages, so currentPage
		// becomes 2 and page "2" is requested.
		if (hasMorePages(this.currentPage, this.pageSize, this.total)) {
			currentPage++;
			commentService.getCommentsByPage(currentPage + "",
					new CommentLoadCallback(this));
		} else {
			// With no further page, NoMoreCommentsRunnable is posted to run on the list after 400
			// ms.
			listView.postDelayed(new NoMoreCommentsRunnable(this), 400);
			// 通知内容已经改变
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initViews() {
		listView = (PullToRefreshListView) findViewById(R.id.comment_lv);
		contentLayout = (LinearLayout) findViewById(R.id.comment_content);
		progressBar = (ProgressBar) findViewById(R.id.progress);
	}

	/**
	 * 评价记录listview适配器
	 */
	public class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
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
			ViewHolder holder;
			// New rows are inflated and given a holder; recycled rows reuse the holder stored in
			// their tag.
			if (convertView == null) {
				convertView = View.inflate(CommentActivity.this,
						R.layout.item_listview_comment, null);
				holder = new ViewHolder();
				holder.phoneTv = (TextView) convertView
						.findViewById(R.id.listview_comment_rest_phone_tv);

				holder.dateTv = (TextView) convertView
						.findViewById(R.id.listview_comment_date_tv);
				holder.msgTv = (TextView) convertView
						.findViewById(R.id.listview_comment_msg_tv);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.listview_comment_general_rating);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Evaluation message = comments.get(position);
			// 隐藏手机号中间四位
			StringBuilder phone = new StringBuilder(message.receiverPhone);
			// "13812345678" becomes "138****5678"; a phone shorter than 3 characters makes replace
			// throw, and one of 3 to 6 characters has everything after the third replaced.
			phone.replace(3, 7, "****");
			holder.phoneTv.setText(phone.toString());
			holder.dateTv.setText(message.evaluationDate);
			holder.msgTv.setText(message.messageEvaluation);
			// overallEvaluation must be numeric text such as "4.5", or parseFloat throws.
			holder.ratingBar.setRating(Float
					.parseFloat(message.overallEvaluation));
			return convertView;
		}

		private class ViewHolder {
			TextView phoneTv, dateTv, msgTv;
			RatingBar ratingBar;
		}

	}
}
