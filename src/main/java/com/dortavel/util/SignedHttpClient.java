/*
 * Builds a signed query string from the parameters and reads the response body of a GET request to
 * it. The signature is computed over the raw values, while the URL carries URL-encoded ones.
 */
package com.dortavel.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * GET requests to an open API that signs them: sign is the upper-case SHA-1 hex of
 * appKey + every parameter's name and value in name order + secret, sent with appkey and the
 * parameters.
 */
public class SignedHttpClient {

    /** The response body, or "" when the request fails. */
    public static String request(String url, String appKey, String secret, Map<String, String> params) {
        try {
            // A TreeMap orders keys by String.compareTo, which is case-sensitive, so "B" sorts
            // before "a". A null key throws here and the method returns "".
            Map<String, String> sorted = new TreeMap<String, String>(params);
            StringBuilder sign = new StringBuilder(appKey);
            StringBuilder query = new StringBuilder("appkey=").append(URLEncoder.encode(appKey, "UTF-8"));
            for (Map.Entry<String, String> entry : sorted.entrySet()) {
                // For example, appKey "k", params {b=2, a=1} and secret "s" give the signed text
                // "ka1b2s".
                sign.append(entry.getKey()).append(entry.getValue());
                query.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            sign.append(secret);
            query.append("&sign=").append(sha1Hex(sign.toString()));
            // "?" is always appended, so the url passed in must not already carry a query.
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            try {
                // HttpURLConnection throws IOException from getInputStream on an HTTP error
                // status, so error responses also come back as "".
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Package-private and declared to throw, so callers in this package must handle the checked
     * exceptions.
     */
    static String sha1Hex(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking makes each byte non-negative before formatting, so -1 prints as "FF". The 20
            // SHA-1 bytes give 40 characters.
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
