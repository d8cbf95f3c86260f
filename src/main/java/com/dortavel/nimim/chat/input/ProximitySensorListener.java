/*
 * Switches audio output from proximity sensor readings. A reading below the sensor's maximum
 * range, meaning something is near, routes playback to the earpiece; otherwise it goes to the
 * speaker. It relies on initSensor having set controller.proximitySensor.
 */
package com.dortavel.nimim.chat.input;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.dortavel.nimim.chat.audio.AudioPlayManager;

class ProximitySensorListener implements SensorEventListener {
    final MessageController controller;

    ProximitySensorListener(MessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // For example, with a maximum range of 5, a reading of 0 selects the earpiece and a
        // reading of 5 selects the speaker.
        if (event.values[0] < controller.proximitySensor.getMaximumRange()) {
            AudioPlayManager.getInstance(controller.sessionContext.activity).setEarpiece(true);
        } else {
            AudioPlayManager.getInstance(controller.sessionContext.activity).setEarpiece(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
