// Stand-in for Baidu Location SDK BDLocationListener: receives location results.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
