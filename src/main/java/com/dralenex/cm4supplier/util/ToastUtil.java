/*
 * Shows text as a short-duration toast; call it from the main thread.
 */
package com.dralenex.cm4supplier.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
