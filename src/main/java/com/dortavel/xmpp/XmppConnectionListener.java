/*
 * Every connection event that changes reachability goes through online, which updates both the
 * app-wide flag AppContext.xmppConnected and the service's login status, while the bare connect
 * and reconnect countdowns change nothing.
 */
package com.dortavel.xmpp;

import android.content.Intent;

import com.dortavel.dongdongbroker.XmppConflictActivity;
import com.dortavel.service.AppContext;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

/**
 * Keeps the stored XMPP login status (1 online, 2 offline) in step with the connection. When the
 * server closes the stream because the account logged in elsewhere, the conflict screen opens.
 */
class XmppConnectionListener implements ConnectionListener {
	final XmppService service;

	XmppConnectionListener(XmppService service) {
		this.service = service;
	}

	/**
	 * Reaching the server without logging in does not count as online.
	 */
	@Override
	public void connected(XMPPConnection connection) {
	}

	@Override
	public void authenticated(XMPPConnection connection, boolean resumed) {
		online(true);
	}

	@Override
	public void connectionClosed() {
		online(false);
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		online(false);
		// A conflict stream error is the server ending this session because of another login on
		// the same account.
		if (e instanceof XMPPException.StreamErrorException
				&& ((XMPPException.StreamErrorException) e).getStreamError().getCondition() == StreamError.Condition.conflict) {
			Intent intent = new Intent(service, XmppConflictActivity.class);
			// Required when starting an Activity from a Service context, which has no task of its
			// own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
		}
	}

	@Override
	public void reconnectionSuccessful() {
		online(true);
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionFailed(Exception e) {
		online(false);
	}

	private void online(boolean online) {
		AppContext.xmppConnected = online;
		service.setLoginStatus(online ? 1 : 2);
	}
}
