/*
 * Lazily created, process-wide singleton that collects a device id, the Wi-Fi MAC address and the
 * build serial into one shared DeviceEntity. The values are cached in the "DeviceInfo" shared
 * preferences, so hardware lookups run only while the cached values are empty. The MAC is first
 * read from the wlan0 address file through a shell process. If that yields nothing, it falls back
 * to the wlan0 network interface's hardware address.
 */
package com.dortavel.common.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dortavel.common.entity.DeviceEntity;
import com.dortavel.common.permission.PermissionHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfoProvider {

    /**
     * Reused across calls: each getDeviceInfo call overwrites the fields of this same instance.
     */
    public DeviceEntity deviceInfo;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed object.
     */
    private volatile static DeviceInfoProvider instance;

    private DeviceInfoProvider() {
    }

    public static DeviceInfoProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoProvider.class) {
                if (instance == null) {
                    instance = new DeviceInfoProvider();
                }
            }
        }
        return instance;
    }

    public DeviceEntity getDeviceInfo(Context context) {
        PreferenceStore preference = new PreferenceStore(context.getApplicationContext(), "DeviceInfo");

        String mac = preference.getString("mac", "");
        String imei = preference.getString("DeviceId", "");
        String serial = preference.getString("serial", "");
        if (deviceInfo == null) {
            deviceInfo = new DeviceEntity();
        }
        // An empty result is stored as well, so a device id that came back empty, for example for
        // lack of permission, is looked up again on the next call.
        if (TextUtils.isEmpty(imei)) {
            imei = readImei(context);
            preference.putString2("DeviceId", imei);
        }
        // MAC and serial are refreshed together, and only when both cached values are empty. If
        // either one is stored, both come from the cache.
        if (TextUtils.isEmpty(mac) && TextUtils.isEmpty(serial)) {
            mac = readMacAddress();
            serial = Build.SERIAL;
            preference.putString2("mac", mac);
            preference.putString2("serial", serial);
        }
        deviceInfo.serial = serial;
        deviceInfo.imei = imei;
        deviceInfo.mac = mac;
        return deviceInfo;
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted, when the device id is null or empty, or
     * when the call throws.
     */
    private String readImei(Context context) {
        String imei = "";
        if (!PermissionHelper.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return imei;
        }
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            if (TextUtils.isEmpty(imei)) {
                imei = "";
            }
            return imei;
        } catch (Exception e) {
            return "";
        }
    }

    private String readMacAddress() {
        String macSerial = "";
        String str;
        Process pp = null;
        BufferedReader input = null;
        try {
            // Runs a shell `cat` of the wlan0 address file. Every output line is joined without a
            // separator.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new BufferedReader(ir);

            for (; (str = input.readLine()) != null;) {
                macSerial += str;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The reader is closed and the process destroyed whether or not reading succeeded.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        if (TextUtils.isEmpty(macSerial)) {
            // Empty output, including a failed exec, falls through to the network interface
            // lookup.
            return readMacFromInterfaces();
        } else {
            return macSerial;
        }
    }

    /**
     * Returns the wlan0 interface's hardware address as lowercase colon-separated hex, so bytes 0A
     * 1B give "0a:1b". Returns the literal "MAC" when there is no wlan0, when it has no hardware
     * address, or when enumeration throws.
     */
    private String readMacFromInterfaces() {
        String Mac = "MAC";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return Mac;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a negative byte as its unsigned two-digit form, because the
                    // formatter adds 256 to negative Byte values.
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    // Removes the trailing colon left by the loop.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString().toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Mac;
    }
}
