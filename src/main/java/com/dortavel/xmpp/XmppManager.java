package com.dortavel.xmpp;

import android.content.Context;

import com.dortavel.service.AppContext;
import com.dortavel.util.PreferenceStore;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * Holds the app's one XMPP connection (Smack). The server is the Openfire address the login
 * answer names, stored in "dk_xmpp_server" as "Url" (host[:port]) and "ServerName".
 */
public class XmppManager {
	private static XmppManager instance;
	private AbstractXMPPConnection connection;

	private XmppManager() {
	}

	public static synchronized XmppManager getInstance() {
		if (instance == null) {
			instance = new XmppManager();
		}
		return instance;
	}

	/**
	 * The shared connection, created on first use. It is not connected here.
	 */
	public synchronized AbstractXMPPConnection getConnection() {
		if (connection == null) {
			Context context = AppContext.getAppContext();
			PreferenceStore prefs = new PreferenceStore(context, "dk_xmpp_server");
			String url = prefs.getString("Url", "");
			String serverName = prefs.getString("ServerName", url);
			String host = url;
			int port = 5222;
			int colon = url.lastIndexOf(':');
			if (colon > 0) {
				host = url.substring(0, colon);
				port = Integer.parseInt(url.substring(colon + 1));
			}
			XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
					.setHost(host)
					.setPort(port)
					.setServiceName(serverName)
					.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
					.setSendPresence(false)
					.build();
			connection = new XMPPTCPConnection(config);
		}
		return connection;
	}

	/**
	 * The connection if one was created, or null.
	 */
	public AbstractXMPPConnection getCurrentConnection() {
		return connection;
	}

	public synchronized void disconnect() {
		if (connection != null && connection.isConnected()) {
			connection.disconnect();
		}
	}

	/**
	 * Disconnects and drops the connection, so the next getConnection creates a new one.
	 */
	public synchronized void release() {
		disconnect();
		connection = null;
	}
}
