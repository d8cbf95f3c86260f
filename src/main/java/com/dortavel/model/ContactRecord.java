package com.dortavel.model;

/**
 * A contact kept on the device, as stored in the local black list.
 */
public class ContactRecord {
	private int userId;
	private int status;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
