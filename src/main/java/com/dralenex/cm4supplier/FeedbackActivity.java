/*
 * Shows a feedback text box and a submit button. onCreate binds both views, loads the cached
 * seller profile and hands the submit click to a FeedbackSubmitListener bound to this activity.
 * feedbackEt has package visibility, so that listener can reach it.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity {

	EditText feedbackEt;// 反馈意见

	private SellerProfile store;
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setupStatusBar();
		initViews();
		// 得到缓存用户对象
		store = UserStore.loadUser();
		submitBtn.setOnClickListener(new FeedbackSubmitListener(this));
	}

	@Override
	protected void initViews() {
		submitBtn = (Button) findViewById(R.id.feedback_submit_bt);
		feedbackEt = (EditText) findViewById(R.id.feedback_et);
	}
}
