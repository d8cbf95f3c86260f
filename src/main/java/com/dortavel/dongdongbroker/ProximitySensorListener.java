/*
 * Switches voice playback between the earpiece and the loudspeaker from sensor readings, for a
 * ChatActivity or a ChatActivity2, depending on which constructor built it. A first value below
 * the maximum range of the activity's acceleromererSensor counts as near. Then any playing audio
 * is paused, output is routed to the earpiece in in-call mode, and playback is restarted one
 * second later by a posted runnable. Any other reading restores normal mode with the speakerphone
 * on and the microphone unmuted.
 */
package com.dortavel.dongdongbroker;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Handler;

class ProximitySensorListener implements SensorEventListener {

	final ChatActivity chatActivity;
	/** Set instead of chatActivity when the listener serves ChatActivity2. */
	final ChatActivity2 chat;

	ProximitySensorListener(final ChatActivity chatactivity) {
		super();
		chatActivity = chatactivity;
		chat = null;

	}

	ProximitySensorListener(ChatActivity2 activity) {
		super();
		chatActivity = null;
		chat = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// chat is non-null only after the ChatActivity2 constructor, which leaves chatActivity
		// null, so this branch must come first.
		if (chat != null) {
			onChat2SensorChanged(event);
			return;
		}

		float range = event.values[0];
		if (range < chatActivity.acceleromererSensor.getMaximumRange()) {
			if ((chatActivity.mediaPlayer != null)
					&& (chatActivity.mediaPlayer.isPlaying())) {
				chatActivity.mediaPlayer.pause();
			}
			chatActivity.am.setSpeakerphoneOn(false);
			chatActivity.am.setRouting(AudioManager.MODE_NORMAL,
					AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
			chatActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

			chatActivity.am.setMode(AudioManager.MODE_IN_CALL);

			// new Handler() binds to the calling thread's Looper, so the delayed restart runs on
			// the thread that delivers sensor events.
			final Handler handle = new Handler();
			handle.postDelayed(new PlayRunnable(this), 1000);

		} else {

			chatActivity.am.setMode(AudioManager.MODE_NORMAL);
			chatActivity.am.setMicrophoneMute(false);
			chatActivity.am.setSpeakerphoneOn(true);

		}
	}

	private void onChat2SensorChanged(SensorEvent event)
	{
		if(event.values[0] < chat.acceleromererSensor.getMaximumRange())
		{
			if(chat.mediaPlayer != null && chat.mediaPlayer.isPlaying())
				chat.mediaPlayer.pause();
			chat.am.setSpeakerphoneOn(false);
			// These steps match the ChatActivity branch above, written with raw AudioManager
			// values.
			chat.am.setRouting(0, 1, -1);
			chat.setVolumeControlStream(0);
			chat.am.setMode(2);
			(new Handler()).postDelayed(new SpeakerStartRunnable(this), 1000L);
		} else
		{
			chat.am.setMode(0);
			chat.am.setMicrophoneMute(false);
			chat.am.setSpeakerphoneOn(true);
		}
	}
}
