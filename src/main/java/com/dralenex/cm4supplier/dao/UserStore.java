/*
 * Keeps at most one logged-in seller in the local SQLite table user, through the static
 * UserDbHelper that init creates and that every other method needs. replaceUser deletes all rows
 * and inserts one in a single transaction, then records the phone in MyApp.currentUserPhone and
 * the city in memory; loadUser rebuilds a SellerProfile from the first row and adds that in-memory
 * city; clearUser deletes the rows and clears the phone.
 */
package com.dralenex.cm4supplier.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralenex.cm4supplier.app.MyApp;
import com.dralenex.cm4supplier.database.UserDbHelper;
import com.dralenex.cm4supplier.model.GeoLocation;
import com.dralenex.cm4supplier.model.SellerProfile;

/**
 * 本地保存的登录商家, 只保存一个
 */
public class UserStore {

    /**
     * Null until init runs, and every method dereferences it.
     */
    private static UserDbHelper dbHelper;

    /** 城市不在user表中, 只在本次运行中保存 */
    private static String city;

    /**
     * 由 MyApp 在启动时调用
     */
    public static void init(Context context) {
        dbHelper = new UserDbHelper(context);
    }

    /**
     * 读取保存的商家, 没有时返回null
     */
    public static SellerProfile loadUser() {
        // Reads with no filter or order; replaceUser leaves one row, so the first row is the
        // seller.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query("user", null, null, null, null, null, null);
        SellerProfile profile = null;
        if (cursor.moveToFirst()) {
            // Coordinates are stored as text and parsed back, so a stored value that is not a
            // number makes parseDouble throw; a seller saved without a location reads back as 0.0,
            // 0.0 with an empty name.
            GeoLocation location = new GeoLocation(
                    Double.parseDouble(cursor.getString(cursor.getColumnIndex("latitude"))),
                    Double.parseDouble(cursor.getString(cursor.getColumnIndex("lontitude"))),
                    cursor.getString(cursor.getColumnIndex("locationName")));
            // 店铺名保存在 name, 联系人保存在 linkName
            profile = new SellerProfile(cursor.getString(cursor.getColumnIndex("phone")),
                    cursor.getString(cursor.getColumnIndex("password")),
                    cursor.getString(cursor.getColumnIndex("shop_name")),
                    cursor.getString(cursor.getColumnIndex("user_name")),
                    cursor.getString(cursor.getColumnIndex("mail")),
                    cursor.getString(cursor.getColumnIndex("address")),
                    location,
                    cursor.getString(cursor.getColumnIndex("img")),
                    cursor.getString(cursor.getColumnIndex("intro")),
                    cursor.getString(cursor.getColumnIndex("products")),
                    cursor.getString(cursor.getColumnIndex("deliveryRange")),
                    cursor.getString(cursor.getColumnIndex("freight")),
                    cursor.getString(cursor.getColumnIndex("freightFree")));
            // Null if replaceUser has not run in this process, even when a row survives from an
            // earlier run.
            profile.city = city;
        }
        cursor.close();
        return profile;
    }

    /**
     * 替换保存的商家
     */
    public static void replaceUser(SellerProfile profile) {
        ContentValues values = new ContentValues();
        values.put("phone", profile.phone);
        values.put("password", profile.password);
        values.put("shop_name", profile.name);
        values.put("user_name", profile.linkName);
        values.put("mail", profile.email);
        values.put("address", profile.address);
        values.put("img", profile.image);
        // 没有位置的商家保存为 0, 0 和空名称, 与服务器未设置位置时相同
        GeoLocation location = profile.location != null ? profile.location : new GeoLocation(0, 0, "");
        values.put("latitude", String.valueOf(location.latitude));
        values.put("lontitude", String.valueOf(location.longitude));
        values.put("locationName", location.name);
        values.put("intro", profile.introduction);
        values.put("products", profile.goodsType);
        values.put("deliveryRange", profile.distributionRange);
        values.put("freight", profile.distributionExpense);
        values.put("freightFree", profile.freeDelivery);
        // Delete and insert share one transaction: without setTransactionSuccessful,
        // endTransaction rolls the delete back, so the previous seller stays in place.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("user", null, null);
            db.insert("user", null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Set after the write, so loadUser and the export cookie both see the new seller once this
        // returns.
        MyApp.currentUserPhone = profile.phone;
        city = profile.city;
    }

    /**
     * 删除保存的商家
     */
    public static void clearUser() {
        // The in-memory city is left as it was; only the row and the phone are cleared.
        dbHelper.getWritableDatabase().delete("user", null, null);
        MyApp.currentUserPhone = null;
    }
}
