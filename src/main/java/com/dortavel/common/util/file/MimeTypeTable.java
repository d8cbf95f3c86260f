/*
 * Package-private map from a file extension to its MIME type, filled once in the constructor; as a
 * plain HashMap, an unlisted extension gives null from get.
 */
package com.dortavel.common.util.file;

import java.util.HashMap;

/**
 * File extension (lower case, with its dot) to MIME type.
 */
final class MimeTypeTable extends HashMap<String, String> {

    MimeTypeTable() {
        // Keys carry the leading dot and are lower case, so a lookup must match that form: ".jpg"
        // finds image/jpeg, while ".JPG" or "jpg" find nothing.
        put(".txt", "text/plain");
        put(".htm", "text/html");
        put(".html", "text/html");
        put(".xml", "text/xml");
        put(".jpg", "image/jpeg");
        put(".jpeg", "image/jpeg");
        put(".png", "image/png");
        put(".gif", "image/gif");
        put(".bmp", "image/bmp");
        put(".mp3", "audio/x-mpeg");
        put(".amr", "audio/amr");
        put(".wav", "audio/x-wav");
        put(".mp4", "video/mp4");
        put(".3gp", "video/3gpp");
        put(".avi", "video/x-msvideo");
        put(".pdf", "application/pdf");
        put(".doc", "application/msword");
        put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        put(".xls", "application/vnd.ms-excel");
        put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        put(".ppt", "application/vnd.ms-powerpoint");
        put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        put(".zip", "application/zip");
        put(".rar", "application/x-rar-compressed");
        put(".apk", "application/vnd.android.package-archive");
    }
}
