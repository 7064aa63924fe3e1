package com.dralenex.cm4supplier.app;

import android.app.Application;

import com.dralenex.cm4supplier.dao.UserStore;
import com.dralenex.cm4supplier.image.ImageLoader;
import com.dralenex.cm4supplier.image.OssClient;

/**
 * 应用入口, 在任何界面之前初始化
 */
public class MyApp extends Application {

    // 当前登录商家的手机号, 导出订单时作为 Cookie 发送, 由 UserStore 保存商家时设置
    public static String currentUserPhone;

    @Override
    public void onCreate() {
        super.onCreate();
        // 图片缓存与 OSS
        ImageLoader.init(this);
        OssClient.init(this);
        // 本地商家数据
        UserStore.init(this);
    }
}
