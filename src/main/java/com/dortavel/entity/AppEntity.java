/*
 * A plain mutable holder: each getter returns the value its setter last stored, and every field
 * stays null until set. Nothing here checks or copies the values.
 */
package com.dortavel.entity;

import android.graphics.drawable.Drawable;

/**
 * 可分享的程序：名称、包名、启动类名和图标
 */
public class AppEntity {
	private String appName;
	private String appPkgName;
	private String appLauncherClassName;
	/**
	 * Held as a Drawable, so the entity carries the loaded icon itself rather than a resource id.
	 */
	private Drawable appIcon;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPkgName() {
		return appPkgName;
	}

	public void setAppPkgName(String appPkgName) {
		this.appPkgName = appPkgName;
	}

	public String getAppLauncherClassName() {
		return appLauncherClassName;
	}

	public void setAppLauncherClassName(String appLauncherClassName) {
		this.appLauncherClassName = appLauncherClassName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}
