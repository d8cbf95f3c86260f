/*
 * Handles one location callback for LocationHelper. A GPS, network or offline fix is saved to the
 * dk_Local preferences and posted as a LatLng on the default EventBus, while a null result, a
 * server error or any other type posts a failure string. Every branch calls owner.stop(), so the
 * helper is stopped after the first callback whatever its outcome.
 */
package com.dortavel.circle.util;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.dortavel.util.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

class LocationReceiver implements BDLocationListener {
    final LocationHelper owner;

    LocationReceiver(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || location.getLocType() == BDLocation.TypeServerError) {
            EventBus.getDefault().post("定位失败");
            owner.stop();
        } else {
            switch (location.getLocType()) {
                case BDLocation.TypeGpsLocation:
                case BDLocation.TypeNetWorkLocation:
                case BDLocation.TypeOffLineLocation:
                    // Latitude and longitude are stored as strings, together with the save time in
                    // milliseconds, and are written before the event is posted.
                    PreferenceStore spLocal = new PreferenceStore(owner.context, "dk_Local");
                    spLocal.putString("lat", location.getLatitude() + "");
                    spLocal.putString("lng", location.getLongitude() + "");
                    spLocal.putLong("time", System.currentTimeMillis());
                    EventBus.getDefault().post(new LatLng(location.getLatitude(), location.getLongitude()));
                    owner.stop();
                    break;
                default:
                    EventBus.getDefault().post("定位失败");
                    owner.stop();
                    break;
            }
        }
    }
}
