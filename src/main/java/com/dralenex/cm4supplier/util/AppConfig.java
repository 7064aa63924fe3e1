/*
 * Holds app-wide constants and static state shared by every class: the user token, the version
 * numbers used for update checks, and a fixed table of food categories.
 */
package com.dralenex.cm4supplier.util;

public final class AppConfig {

    /**
     * Because this is a compile-time constant, code guarded by it is compiled as if the flag were
     * always false.
     */
    public static final boolean DEBUG_ENABLED = false;

    // 商家 id
    public static String userToken;
    // 已安装的版本号, 与服务器版本比较
    public static int installedVersion;
    // 服务器要求的最低版本
    public static int minimumVersion;
    // 服务器的最新版本
    public static int latestVersion;
    // 1 强制更新, 0 可选更新, 2 无需更新
    public static int updateType;

    /**
     * 系统商品分类, 一级分类名与其二级分类名, 与服务器 getAllClassify 的顺序相同
     */
    public static class FoodCategories {
        /**
         * categoryNames[i] pairs with subCategories[i]. Both have 8 entries, so indices 0 to 7 are
         * valid, while the inner arrays hold 3 to 5 names each.
         */
        public static String[] categoryNames = { "粮油", "蔬菜", "调料干货", "肉禽蛋", "水产冻品", "餐具燃料", "酒水饮料", "水果" };
        public static String[][] subCategories = {
                { "大米", "面粉", "食用油", "杂粮" },
                { "叶菜类", "根茎类", "茄果类", "菌菇类", "豆类" },
                { "调味料", "酱料", "干货", "香辛料" },
                { "猪肉", "牛羊肉", "禽类", "蛋类" },
                { "鱼类", "虾蟹贝", "冻品" },
                { "一次性餐具", "燃料", "清洁用品" },
                { "酒类", "饮料", "饮用水" },
                { "时令水果", "进口水果", "干果" } };
    }
}
