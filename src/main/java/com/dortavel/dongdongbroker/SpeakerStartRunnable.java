/*
 * Starts the chat's MediaPlayer when run, reaching the activity through the
 * ProximitySensorListener's chat field.
 */
package com.dortavel.dongdongbroker;

class SpeakerStartRunnable
    implements Runnable
{

    SpeakerStartRunnable(ProximitySensorListener sensorListener)
    {
        listener = sensorListener;
    }

    public void run()
    {
        listener.chat.mediaPlayer.start();
    }

    final ProximitySensorListener listener;
}
