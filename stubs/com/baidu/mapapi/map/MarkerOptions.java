// Stand-in for Baidu Map SDK MarkerOptions: position, title and icon of a marker to add.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    @Override
    Overlay createOverlay() {
        // The icon is not passed to the marker and nothing is drawn; Baidu's SDK draws the marker
        // with this icon.
        Marker marker = new Marker();
        marker.setPosition(position);
        marker.setTitle(title);
        return marker;
    }
}
