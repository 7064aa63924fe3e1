/*
 * Stateless static helpers; each date helper builds its own SimpleDateFormat in the default
 * locale, so no formatter is shared between threads.
 */
package com.dralenex.cm4supplier.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Patterns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具
 */
public class CommonUtils {

    /**
     * 状态栏高度(像素)
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        // getIdentifier answers 0 when the platform has no such dimen, which leaves the height at
        // 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 手机号验证, 11位, 1[3-9]开头
     */
    public static boolean isValidPhone(String phone) {
        // matches needs the whole string to fit: eleven digits with the second one 3 to 9, so a
        // ten-digit number or one with spaces fails.
        return phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 邮箱验证
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * 时间戳, 用于生成图片名
     */
    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 解析 yyyy-MM-dd 开头的日期, 无法解析时返回null
     */
    public static Date parseDate(String date) {
        try {
            // parse(String) reads from the start and ignores anything after the pattern, so a date
            // followed by a time parses to midnight of that day; text that does not begin with the
            // pattern gives null.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 解析日期选择框的日期, 格式与 parseDate 相同
     */
    public static Date parseChineseDate(String date) {
        return parseDate(date);
    }

    /**
     * 服务器的时间只保留日期 yyyy-MM-dd, 无法解析时返回""
     */
    public static String formatDateOnly(String dateTime) {
        Date date = parseDate(dateTime);
        if (date == null) {
            return "";
        }
        // Formatting the parsed Date again drops any time part the server sent.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * 当前日期的年("year", yyyy)、月("month", MM)或日("day", dd)
     */
    public static String getDatePart(String part) {
        // Any part other than "year" or "month" falls back to the day of month; part must not be
        // null.
        String pattern = "dd";
        if (part.equals("year")) {
            pattern = "yyyy";
        } else if (part.equals("month")) {
            pattern = "MM";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 将图片保存到缓存目录, 文件名为图片名
     */
    public static void saveBitmapToCache(Context context, String key, Bitmap bitmap) {
        // The key is the file name, so saving under an existing key replaces that cached image.
        File file = new File(context.getCacheDir(), key);
        try {
            FileOutputStream os = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从缓存目录读取图片, 没有时返回null
     */
    public static Bitmap loadBitmapFromCache(Context context, String key) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /**
     * SD卡是否可用
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
