package com.dortavel.dongdongbroker;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Handler;

class ProximitySensorListener implements SensorEventListener {

	final ChatActivity chatActivity;

	ProximitySensorListener(final ChatActivity chatactivity) {
		super();
		chatActivity = chatactivity;

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// A reading below the sensor's maximum range counts as near.
		float range = event.values[0];
		if (range < chatActivity.acceleromererSensor.getMaximumRange()) {
			// Pauses playback, switches to earpiece in-call mode, then resumes after 1 s on the
			// new route.
			if ((chatActivity.mediaPlayer != null)
					&& (chatActivity.mediaPlayer.isPlaying())) {
				chatActivity.mediaPlayer.pause();
			}
			chatActivity.am.setSpeakerphoneOn(false);
			chatActivity.am.setRouting(AudioManager.MODE_NORMAL,
					AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
			chatActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

			chatActivity.am.setMode(AudioManager.MODE_IN_CALL);

			// Bound to the looper of the thread delivering sensor events.
			final Handler handle = new Handler();
			handle.postDelayed(new PlayRunnable(this), 1000);

		} else {

			// Far: back to normal mode and loudspeaker; playback is not paused here.
			chatActivity.am.setMode(AudioManager.MODE_NORMAL);
			chatActivity.am.setMicrophoneMute(false);
			chatActivity.am.setSpeakerphoneOn(true);

		}
	}
}
