// Stand-in for the native request-signing library behind com.dortavel.yitunative.JniUtil. Each value is the
// lower-case hex HMAC-SHA256 of its arguments joined by '\n', keyed with the system property
// "jniutil.sign.key" (default "local-dev-sign-key"); a server checks a value by computing the same.
package com.dortavel.yitunative;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class JniUtil {
    public static final String KEY_PROPERTY = "jniutil.sign.key";
    public static final String DEFAULT_KEY = "local-dev-sign-key";

    /** Request signature from the token name and value, the server time, and the controller and action called. */
    public static String getDes(String tokenName, String tokenValue, String time, String controller, String action) {
        return sign(tokenName, tokenValue, time, controller, action);
    }

    /** Token of the device, signed from its ids, model and app version code. */
    public static String getDesByToken(String uuid, String imei, String mac, String model, String versionCode) {
        return sign(uuid, imei, mac, model, versionCode);
    }

    /**
     * Unique id of the install: signed from the device ids and kept in the file at path, so that later calls give
     * the first value back.
     */
    public static String getUniqueToken(String uuid, String imei, String mac, String path) {
        File file = new File(path);
        if (file.isFile() && file.length() > 0) {
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] data = new byte[(int) file.length()];
                int n = in.read(data);
                return new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8).trim();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        String token = sign(uuid, imei, mac);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(token.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return token;
    }

    public static String sign(String... parts) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                text.append('\n');
            }
            text.append(parts[i]);
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            String key = System.getProperty(KEY_PROPERTY, DEFAULT_KEY);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
