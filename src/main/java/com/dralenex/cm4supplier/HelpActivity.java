/*
 * Shows the static help layout with the shared status bar setup. initViews has nothing to bind.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;

public class HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setupStatusBar();
    }

    @Override
    protected void initViews() {

    }
}
