/*
 * Password change screen. It binds the old, new and confirm fields and the submit button, then
 * loads the stored seller. Submitting is handled by ChangePwdClickListener, which receives this
 * activity, and the field and userInfo members are left package-visible.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.dao.UserStore;

public class ModifyPwdActivity extends BaseActivity {
    private Button submitButton;
    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText confirmPwdEdit;
    SellerProfile userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        setupStatusBar();
        initViews();
        userInfo = UserStore.loadUser();
        // The listener is attached only after initViews and the user load, so the button, fields
        // and userInfo are all set before any tap.
        submitButton.setOnClickListener(new ChangePwdClickListener(this));
    }

    @Override
    protected void initViews() {
        submitButton = (Button) findViewById(R.id.modify_pwd_submit_bt);
        oldPwdEdit = (EditText) findViewById(R.id.modify_pwd_old_et);
        newPwdEdit = (EditText) findViewById(R.id.modify_pwd_new_et);
        confirmPwdEdit = (EditText) findViewById(R.id.modify_pwd_new_confirm_et);
    }
}
