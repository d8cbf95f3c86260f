// Stand-in for Baidu Map SDK Overlay: something drawn on the map; remove() takes it off.
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
