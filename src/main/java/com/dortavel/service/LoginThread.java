package com.dortavel.service;

import com.dortavel.dao.entity.User;
import com.dortavel.util.UserSession;
import com.dortavel.xmpp.XmppManager;

import org.jivesoftware.smack.AbstractXMPPConnection;

/**
 * Logs the current user in on the shared XMPP connection (account = phone, with the password)
 * and reports to XmppLoginService: what 1 on success, what 2 with the exception on failure.
 */
class LoginThread extends Thread {
	final XmppLoginService service;

	LoginThread(XmppLoginService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try {
			User user = new UserSession(service.getApplicationContext()).getUser();
			AbstractXMPPConnection connection = XmppManager.getInstance().getConnection();
			if (!connection.isConnected()) {
				connection.connect();
			}
			if (!connection.isAuthenticated()) {
				connection.login(user.getPhone(), user.getPassword());
			}
			service.message.what = 1;
		} catch (Exception e) {
			service.message.what = 2;
			service.message.obj = e;
		}
		service.dispatchMessage(service.message);
	}
}
