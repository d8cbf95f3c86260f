package com.dortavel.map;

import android.content.Context;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

/**
 * Marks a located place on the map; a click on its marker shows the place's address above it.
 */
public class PoiOverlay {
    private final Context context;
    private final BaiduMap baiduMap;
    private final BDLocation location;

    public PoiOverlay(Context context, BaiduMap baiduMap, BDLocation location) {
        this.context = context;
        this.baiduMap = baiduMap;
        this.location = location;
    }

    /** Adds the marker; without a location yet nothing is added. */
    public void addToMap() {
        if (location == null) {
            return;
        }
        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
        baiduMap.addOverlay(new MarkerOptions().position(point).title(location.getAddrStr()));
    }

    public boolean onMarkerClick(Marker marker) {
        TextView view = new TextView(context);
        view.setText(marker.getTitle());
        baiduMap.showInfoWindow(new InfoWindow(view, marker.getPosition(), -47));
        return true;
    }
}
