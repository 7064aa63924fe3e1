/*
 * Edits a single profile attribute whose label and current value arrive as the "attribute" and
 * "value" extras. The label builds the title and the field caption, and the value fills the edit
 * box. Saving is delegated to EditPersonalSaveListener, which receives this activity. Its shared
 * fields, the profile and the API client, are set before that listener is attached.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralenex.cm4supplier.api.SellerApi;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;

public class EditPersnlActivity extends BaseActivity {
	
	private TextView titleTextView;
	private TextView attributeTextView;
	EditText valueEditText;
	private Button saveButton;
	String attribute;
	private String value;
	SellerApi shopApi;
	SellerProfile userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_persnl);
		setupStatusBar();
		initViews();
		attribute = getIntent().getStringExtra("attribute");
		value = getIntent().getStringExtra("value");
		// For example, attribute X gives the title "修改X" and the caption "X：".
		titleTextView.setText("修改" + attribute);
		attributeTextView.setText(attribute + "：");
		valueEditText.setText(value);
		userInfo = UserStore.loadUser();
		shopApi = new SellerApi(EditPersnlActivity.this);
		saveButton.setOnClickListener(new EditPersonalSaveListener(EditPersnlActivity.this));
		
	}
	
	@Override
	protected void initViews() {
		titleTextView = (TextView) findViewById(R.id.edit_persnl_title_tv);
		attributeTextView = (TextView) findViewById(R.id.edit_persnl_attribute_tv);
		valueEditText = (EditText) findViewById(R.id.edit_persnl_et);
		// No click listeners are set here; the save button is wired in onCreate after the profile
		// and API client exist.
		saveButton = (Button) findViewById(R.id.edit_persnl_save_bt);
		
		
	}

}
