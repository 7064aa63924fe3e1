/*
 * Mutable value holder whose constructor sets latitude, longitude and place name together; callers
 * may change any field later.
 */
package com.dralenex.cm4supplier.model;

/**
 * 店铺位置：经纬度和地址名称
 */
public class GeoLocation {

    public double latitude;
    public double longitude;
    public String name;

    public GeoLocation(double latitude, double longitude, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
    }

}
