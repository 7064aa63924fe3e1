/*
 * Creates and versions a local SQLite database that holds one user table of text columns. The
 * framework calls onCreate on first open and onUpgrade when the stored version is lower than the
 * one given to the constructor.
 */
package com.dralenex.cm4supplier.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper {

    public UserDbHelper(Context context) {
        // Opens the fixed database file at version 2 with no cursor factory.
        super(context, "dralenex.db", null, 2);
    }

    public UserDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists user(id integer primary key autoincrement,phone text,password text,shop_name text,user_name text,mail text,address text,img text,latitude text,lontitude text,locationName text,intro text,products text,deliveryRange text,freight text,freightFree text)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating the table discards every stored row on a version bump.
        db.execSQL("drop table user");

        onCreate(db);
    }
}
