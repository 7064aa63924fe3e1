/*
 * Callback passed by ImageLoader.remove: its one-argument a only writes a log line, and its
 * two-argument a ignores the result.
 */
package com.dralenex.cm4supplier.image;

import android.util.Log;

import com.b.a.a.b.a.b_2;
import com.b.a.a.b.c.h;

class DeleteCallback extends b_2 {
    @Override
    public void a(String key, h result) {

    }

    @Override
    public void a(String key) {
        Log.i("OSSOperator", "delete success");
    }
}
