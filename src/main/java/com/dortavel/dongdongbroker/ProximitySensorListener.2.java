package com.dortavel.dongdongbroker;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Switches voice playback between earpiece and speaker according to the proximity sensor.
 */
class ProximitySensorListener
    implements SensorEventListener
{

    ProximitySensorListener(ChatActivity2 activity)
    {
        super();
        chat = activity;
    }

    public void onAccuracyChanged(Sensor sensor, int i)
    {
    }

    public void onSensorChanged(SensorEvent event)
    {
        // A reading below the sensor's maximum range counts as something near.
        if(event.values[0] < chat.acceleromererSensor.getMaximumRange())
        {
            if(chat.mediaPlayer != null && chat.mediaPlayer.isPlaying())
                chat.mediaPlayer.pause();
            chat.am.setSpeakerphoneOn(false);
            chat.am.setRouting(0, 1, -1);
            chat.setVolumeControlStream(0);
            // Mode 2 is AudioManager.MODE_IN_CALL; playback restarts one second later.
            chat.am.setMode(2);
            (new Handler()).postDelayed(new SpeakerStartRunnable(this), 1000L);
        } else
        {
            // When nothing is near, it returns to normal mode with the speakerphone on.
            chat.am.setMode(0);
            chat.am.setMicrophoneMute(false);
            chat.am.setSpeakerphoneOn(true);
        }
    }

    final ChatActivity2 chat;
}
