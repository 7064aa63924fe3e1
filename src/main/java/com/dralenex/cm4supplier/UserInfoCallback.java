/*
 * Refreshes the stored seller profile after MainActivity's user-info request: a successful body
 * other than the literal "100" is parsed into a SellerProfile that replaces the one in UserStore.
 * A failed request, a "100" body or malformed JSON leaves the stored profile unchanged.
 */
package com.dralenex.cm4supplier;

import org.json.JSONException;
import org.json.JSONObject;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.model.SellerProfile;
import com.dralenex.cm4supplier.util.AsyncHttpHelper;

class UserInfoCallback implements AsyncHttpHelper.ResponseListener {

    final MainActivity activity;

    UserInfoCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, String data) {
        if (result == AsyncHttpHelper.CODE_SUCCESS) {
            if (!data.equals("100")) {
                try {
                    SellerProfile profile = new SellerProfile(new JSONObject(data));
                    // The server's profile has no password: keep the stored one.
                    profile.password = UserStore.loadUser().password;
                    // Reached only if loadUser() returned a user; otherwise the dereference above
                    // throws before anything is stored.
                    UserStore.replaceUser(profile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
