/*
 * Restarts ChatActivity's mediaPlayer; ProximitySensorListener posts it one second after moving
 * playback to the earpiece.
 */
package com.dortavel.dongdongbroker;

class PlayRunnable implements Runnable {

	final ProximitySensorListener sensorListener;

	PlayRunnable(final ProximitySensorListener proximitysensorlistener) {
		super();
		sensorListener = proximitysensorlistener;
	}

	@Override
	public void run() {
		sensorListener.chatActivity.mediaPlayer.start();
	}

}
