/*
 * Wraps the seller endpoints of the server as one method per call. Each method puts its arguments
 * into a list of name/value pairs under fixed keys, then hands that list, a URL from the constants
 * below and the method name "post" to the inherited sendRequest, with the caller's
 * ResponseListener passed through untouched. No method reads a response or keeps state of its own,
 * so the outcome of every request reaches the caller only through its listener.
 */
package com.dralenex.cm4supplier.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

/**
 * Holds no fields besides the URL constants; the Context is only handed to BaseApi, whose
 * sendRequest does the sending.
 */
public class SellerApi extends BaseApi
{
    /**
     * Every URL is the shared baseUrl followed by a path under /saller/ ending in .action, fixed
     * when the class is first loaded, so changing baseUrl moves all of them together.
     */
    public final static String adImgUrl = BaseApi.baseUrl + "/saller/adImg.action";  //查询广告图
    public final static String addAddressUrl = BaseApi.baseUrl + "/saller/addAddress.action";  //新增商家地址
    public final static String modifyAddressUrl = BaseApi.baseUrl + "/saller/modifyAddress.action";  //  修改商家地址
    public final static String checkPhoneUrl = BaseApi.baseUrl + "/saller/checkPhone.action";  // 检查手机号是否已注册
    public final static String loginUrl = BaseApi.baseUrl + "/saller/login.action";  // 登录
    public final static String registerUrl = BaseApi.baseUrl + "/saller/register.action";  // 注册
    public final static String logoutUrl = BaseApi.baseUrl + "/saller/logout.action";  // 退出登录
    public final static String resetPasswordUrl = BaseApi.baseUrl + "/saller/resetPassword.action";  // 重置密码
    public final static String modifyPasswordUrl = BaseApi.baseUrl + "/saller/modifyPassword.action";  // 修改密码
    public final static String updateDeviceTokenUrl = BaseApi.baseUrl + "/saller/updateDeviceToken.action";  // 上传推送设备号
    public final static String getUserInformationUrl = BaseApi.baseUrl + "/saller/getUserInformation.action";  // 获取商家信息
    public final static String updateLocationUrl = BaseApi.baseUrl + "/saller/updateLocation.action";  // 修改商家定位
    public final static String modifyImageUrl = BaseApi.baseUrl + "/saller/modifyImage.action";  // 修改头像
    public final static String modifyProfileFieldUrl = BaseApi.baseUrl + "/saller/modifyProfileField.action";  // 修改单项个人信息
    public final static String modifyShopUrl = BaseApi.baseUrl + "/saller/modifyShop.action";  // 修改店铺装修
    public final static String modifyDistributionUrl = BaseApi.baseUrl + "/saller/modifyDistribution.action";  // 修改配送信息
    public final static String sendFeedbackUrl = BaseApi.baseUrl + "/saller/sendFeedback.action";  // 意见反馈

    /**
     * Nothing here is kept per instance, so a new SellerApi can be made for a single request, as
     * HomeFragment does for the banner call.
     */
    public SellerApi(Context context) {
        super(context);
    }
    /**
     * 查询广告图
     */
    public void getAdImages(String city, ResponseListener responseListener) {
        // HomeFragment passes the city that UserStore kept from the last replaceUser, which is
        // null in a fresh process before any save.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("city", city));
        // The method string "post" is the same in every call here, and the listener is passed on
        // without being wrapped.
        sendRequest(adImgUrl, parameters, "post", responseListener);
    }
    /**
     * 新增商家地址
     * @param link 联系人名
     * @param phone 联系电话
     * @param location 商店定位
     * @param address 商店地址
     * @param lat 纬度
     * @param lon 经度
     */
    public void addAddress(String link, String phone, String location, String address, String lat,
                           String lon, ResponseListener responseListener) {
        // The contact name goes under the key linkName, not link; lat and lon stay strings exactly
        // as given, so the caller decides their format.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("linkName", link));
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("location", location));
        parameters.add(new BasicNameValuePair("address", address));
        parameters.add(new BasicNameValuePair("lat", lat));
        parameters.add(new BasicNameValuePair("lon", lon));
        sendRequest(addAddressUrl, parameters, "post", responseListener);
    }
    /**
     * 修改商家地址
     * @param link 联系人名 
     * @param phone 联系电话
     * @param location 商店定位
     * @param address 商店地址
     * @param lat 纬度
     * @param lon 经度 
     */
    public void modifyAddress(String link, String phone, String location, String address, String lat,
                              String lon, ResponseListener responseListener) {

        // Sends the same six keys as addAddress to a different URL; no address id is sent, only
        // these six fields.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("linkName", link));
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("location", location));
        parameters.add(new BasicNameValuePair("address", address));
        parameters.add(new BasicNameValuePair("lat", lat));
        parameters.add(new BasicNameValuePair("lon", lon));
        sendRequest(modifyAddressUrl, parameters, "post", responseListener);
    }
    /**
     * 检查手机号是否已注册
     */
    public void checkPhone(String phone, ResponseListener responseListener) {
        // Only the phone is sent; whether it is already taken comes back through the listener.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("phone", phone));
        sendRequest(checkPhoneUrl, parameters, "post", responseListener);
    }
    /**
     * 登录
     * @param phone 手机号
     * @param password 密码
     * @param type 登录类型
     */
    public void login(String phone, String password, String type, ResponseListener responseListener) {
        // All three values go out unchanged, and type is passed through as a string without any
        // check.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("password", password));
        parameters.add(new BasicNameValuePair("type", type));
        sendRequest(loginUrl, parameters, "post", responseListener);
    }
    /**
     * 注册
     * @param shopName 店铺名
     * @param userName 联系人
     * @param imgName 头像图片名
     * @param locationName 商店定位
     * @param intro 店铺简介
     * @param prods 经营品类
     * @param range 配送范围
     * @param freight 配送费
     * @param freightFree 免配送费额度
     */
    public void register(String phone, String password, String shopName, String userName, String mail,
                         String imgName, String address, String latitude, String longitude, String locationName,
                         String intro, String prods, String range, String freight, String freightFree,
                         String city, ResponseListener responseListener) {
        // Sixteen pairs are sent in the order added; imgName goes under the key img and the
        // contact name under userName.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("password", password));
        parameters.add(new BasicNameValuePair("shopName", shopName));
        parameters.add(new BasicNameValuePair("userName", userName));
        parameters.add(new BasicNameValuePair("mail", mail));
        parameters.add(new BasicNameValuePair("img", imgName));
        parameters.add(new BasicNameValuePair("address", address));
        parameters.add(new BasicNameValuePair("latitude", latitude));
        // The longitude key is lontitude, the same key updateLocation sends and the column name
        // UserStore reads, so renaming it here alone would change what the server receives.
        parameters.add(new BasicNameValuePair("lontitude", longitude));
        parameters.add(new BasicNameValuePair("locationName", locationName));
        parameters.add(new BasicNameValuePair("intro", intro));
        parameters.add(new BasicNameValuePair("prods", prods));
        parameters.add(new BasicNameValuePair("range", range));
        parameters.add(new BasicNameValuePair("freight", freight));
        parameters.add(new BasicNameValuePair("freightFree", freightFree));
        parameters.add(new BasicNameValuePair("city", city));
        sendRequest(registerUrl, parameters, "post", responseListener);
    }
    /**
     * 退出登录
     */
    public void logout(ResponseListener responseListener) {
        // No parameters at all: the request carries only what sendRequest adds itself, if
        // anything.
        List<NameValuePair> parameters = new ArrayList<>();
        sendRequest(logoutUrl, parameters, "post", responseListener);
    }
    /**
     * 重置密码
     */
    public void resetPassword(String phone, String password, ResponseListener responseListener) {
        // Sets a new password by phone number without the old one; modifyPassword below sends no
        // phone and needs the old password instead.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("password", password));
        sendRequest(resetPasswordUrl, parameters, "post", responseListener);
    }
    /**
     * 修改密码
     */
    public void modifyPassword(String oldPassword, String newPassword, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("oldPassword", oldPassword));
        parameters.add(new BasicNameValuePair("newPassword", newPassword));
        sendRequest(modifyPasswordUrl, parameters, "post", responseListener);
    }
    /**
     * 上传推送设备号
     * @param deviceToken 设备号
     * @param type "0" 绑定, "1" 解绑
     */
    public void updateDeviceToken(String deviceToken, String type, ResponseListener responseListener) {
        // The type string is passed through unchecked, so anything other than "0" or "1" reaches
        // the server as is.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("deviceToken", deviceToken));
        parameters.add(new BasicNameValuePair("type", type));
        sendRequest(updateDeviceTokenUrl, parameters, "post", responseListener);
    }
    /**
     * 获取商家信息
     */
    public void getUserInformation(String phone, ResponseListener responseListener) {
        // Looks the seller up by phone; the reply is left to the listener, and nothing here writes
        // it to UserStore.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("phone", phone));
        sendRequest(getUserInformationUrl, parameters, "post", responseListener);
    }
    /**
     * 修改商家定位
     * @param location 定位地址名
     */
    public void updateLocation(String phone, double latitude, double longitude, String location,
                               ResponseListener responseListener) {
        // Unlike addAddress, coordinates arrive as doubles and are turned into text by
        // String.valueOf, e.g. 31.23 becomes "31.23" and 120.0 becomes "120.0".
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
        parameters.add(new BasicNameValuePair("lontitude", String.valueOf(longitude)));
        parameters.add(new BasicNameValuePair("location", location));
        sendRequest(updateLocationUrl, parameters, "post", responseListener);
    }
    /**
     * 修改头像
     * @param img 图片名
     */
    public void modifyImage(String img, ResponseListener responseListener) {
        // Only the image name is sent, not any image data.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("img", img));
        sendRequest(modifyImageUrl, parameters, "post", responseListener);
    }
    /**
     * 修改单项个人信息
     * @param attribute 项目名称
     * @param field 字段名
     * @param value 新值
     */
    public void modifyProfileField(String attribute, String field, String value, ResponseListener responseListener) {
        // One generic edit: attribute, field and value go as three separate strings, and no phone
        // is sent, unlike getUserInformation and updateLocation.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("attribute", attribute));
        parameters.add(new BasicNameValuePair("field", field));
        parameters.add(new BasicNameValuePair("value", value));
        sendRequest(modifyProfileFieldUrl, parameters, "post", responseListener);
    }
    /**
     * 修改店铺装修
     * @param shopName 店铺名
     * @param img 店铺图片名
     * @param intro 店铺简介
     */
    public void modifyShop(String shopName, String img, String intro, ResponseListener responseListener) {
        // All three keys are always sent; there is no variant that sends only one of them.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("shopName", shopName));
        parameters.add(new BasicNameValuePair("img", img));
        parameters.add(new BasicNameValuePair("intro", intro));
        sendRequest(modifyShopUrl, parameters, "post", responseListener);
    }
    /**
     * 修改配送信息
     * @param prods 经营品类
     * @param range 配送范围
     * @param freight 配送费
     * @param freightFree 免配送费额度
     */
    public void modifyDistribution(String prods, String range, String freight, String freightFree,
                                   ResponseListener responseListener) {
        // Uses the same four delivery keys as register, prods, range, freight and freightFree, so
        // both calls send the same names.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("prods", prods));
        parameters.add(new BasicNameValuePair("range", range));
        parameters.add(new BasicNameValuePair("freight", freight));
        parameters.add(new BasicNameValuePair("freightFree", freightFree));
        sendRequest(modifyDistributionUrl, parameters, "post", responseListener);
    }
    /**
     * 意见反馈
     */
    public void sendFeedback(String content, ResponseListener responseListener) {
        // The feedback text is the only parameter.
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("content", content));
        sendRequest(sendFeedbackUrl, parameters, "post", responseListener);
    }
}
