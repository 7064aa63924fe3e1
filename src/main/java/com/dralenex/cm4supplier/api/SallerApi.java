package com.dralenex.cm4supplier.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.dralenex.cm4supplier.util.AsyncHttpHelper.ResponseListener;

public class SallerApi extends BaseApi
{
    public final static String adImgUrl = BaseApi.baseUrl + "/saller/adImg.action";  //查询广告图
    public final static String addAddressUrl = BaseApi.baseUrl + "/saller/addAddress.action";  //新增商家地址
    public final static String modifyAddressUrl = BaseApi.baseUrl + "/saller/modifyAddress.action";  //  修改商家地址

    public SallerApi(Context context) {
        super(context);
    }
    /**
     * 查询广告图
     */
    public void getAdImages(String city, ResponseListener responseListener) {
        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("city", city));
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

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("linkName", link));
        parameters.add(new BasicNameValuePair("phone", phone));
        parameters.add(new BasicNameValuePair("location", location));
        parameters.add(new BasicNameValuePair("address", address));
        parameters.add(new BasicNameValuePair("lat", lat));
        parameters.add(new BasicNameValuePair("lon", lon));
        sendRequest(modifyAddressUrl, parameters, "post", responseListener);
    }
}
