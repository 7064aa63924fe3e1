package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu search SDK's forward geocoding result. The stand-in geocoder only reverse
 * geocodes, so none is ever made.
 */
public class GeoCodeResult {
    private GeoCodeResult() {
    }
}
