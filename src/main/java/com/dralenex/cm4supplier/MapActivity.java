/*
 * Map screen for picking a place. initMap zooms to level 16 and hides some of the map's own child
 * views. It then starts a one-shot location request whose listener recentres the map and records
 * the city, and creates the geocoder and POI search with their listeners. Two PoiAdapters back the
 * nearby and search lists, and tapping a row hands its PoiInfo to PoiPickClickListener. MapView
 * lifecycle calls are forwarded, and onDestroy stops location and releases the geocoder and POI
 * search.
 */
package com.dralenex.cm4supplier;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity {
    MapView mapView;
    private BaiduMap baiduMap;
    LocationClient locationClient;
    private MyLocationListener locationListener;
    GeoCoder geoCoder;
    PoiSearch poiSearch;
    private LinearLayout locateLayout;
    LinearLayout baseLayout;
    private ListView nearbyList;
    private ListView searchList;
    PoiAdapter nearbyAdapter;
    PoiAdapter searchAdapter;
    private EditText searchEdit;
    /**
     * Stays "" until the first location fix replaces it with the located city.
     */
    String city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setupStatusBar();
        initViews();
        initMap();
        // Both lists start empty. New results replace a list through setData.
        nearbyAdapter = new PoiAdapter(new ArrayList<PoiInfo>());
        nearbyList.setAdapter(nearbyAdapter);
        searchAdapter = new PoiAdapter(new ArrayList<PoiInfo>());
        searchList.setAdapter(searchAdapter);
    }

    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setOnMapLoadedCallback(new ScaleControlMapLoadedListener(this));
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(16);
        baiduMap.animateMapStatus(mapStatusUpdate);
        // hide the map's built-in zoom controls and logo
        int count = mapView.getChildCount();
        for (int i = 0; i < count; i ++) {
            View child = mapView.getChildAt(i);
            // INVISIBLE rather than GONE keeps the hidden views' space in the map layout.
            if (child instanceof ZoomControls || child instanceof ImageView) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        locationClient = new LocationClient(getApplicationContext());
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);
        // Options are applied before start() so the client runs with them from the first request.
        setLocationOption();
        locationClient.start();
        geoCoder = GeoCoder.newInstance();
        baiduMap.setOnMapStatusChangeListener(new MapStatusChangeListener(this));
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new PoiSearchResultListener(this));
        // Asks for a fix once the client has started. The result arrives in MyLocationListener.
        locationClient.requestLocation();
    }

    public class PoiAdapter extends BaseAdapter {
        final MapActivity activity = MapActivity.this;
        private List<PoiInfo> pois;

        public PoiAdapter(List<PoiInfo> pois) {
            this.pois = pois;
        }

        /**
         * Only swaps the backing list reference. Rows change on screen only after
         * notifyDataSetChanged on this adapter.
         */
        public void setData(List<PoiInfo> pois) {
            this.pois = pois;
        }

        @Override
        public int getCount() {
            return pois.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PoiViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(MapActivity.this, R.layout.item_listview_map, null);
                holder = new PoiViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.listview_map_name_tv);
                holder.addressText = (TextView) convertView.findViewById(R.id.listview_map_address_tv);
                convertView.setTag(holder);
            } else {
                holder = (PoiViewHolder) convertView.getTag();
            }
            PoiInfo info = pois.get(position);
            holder.nameText.setText(info.name);
            holder.addressText.setText(info.address);
            // A new listener per bind makes a recycled row pick the PoiInfo it now shows.
            convertView.setOnClickListener(new PoiPickClickListener(this, info));
            return convertView;
        }

        private class PoiViewHolder {
            TextView nameText;
            TextView addressText;
        }

    }

    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates are in the same system as the map's LatLng, so a fix can recentre the
        // map directly.
        option.setCoorType("bd09ll");
        // A scan span of 0 requests a single fix instead of periodic updates, so the map recentres
        // once per requestLocation.
        option.setScanSpan(0);
        // Address data is needed so that getCity in the listener has a city to return.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Pans to the fix without changing the zoom set in initMap.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
            baiduMap.animateMapStatus(update);
            MapActivity.this.city = location.getCity();}

    }

    @Override
    protected void initViews() {
        mapView = (MapView) findViewById(R.id.map);
        nearbyList = (ListView) findViewById(R.id.map_nearby_lv);
        searchList = (ListView) findViewById(R.id.map_search_lv);
        locateLayout = (LinearLayout) findViewById(R.id.map_locate_layout);
        baseLayout = (LinearLayout) findViewById(R.id.map_base_layout);
        searchEdit = (EditText) findViewById(R.id.map_search_et);
        locateLayout.setOnClickListener(new LocateButtonClickListener(this));
        searchEdit.addTextChangedListener(new PoiSearchTextWatcher(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed first, then the listener is removed before the client is
        // stopped, and finally the geocoder and POI search are released.
        mapView.onDestroy();
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        geoCoder.destroy();
        poiSearch.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
