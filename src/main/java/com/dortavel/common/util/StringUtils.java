package com.dortavel.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.dortavel.util.StringUtil;

public final class StringUtils {

    /**
     * Only space, tab, CR and LF count as blank; other whitespace makes the string non-blank.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 文件大小转为 B/KB/MB/GB 文本，保留两位小数
     */
    public static String formatFileSize(long size) {
        if (size >= 1024L * 1024 * 1024) {
            return String.format("%.2fGB", size / (1024f * 1024 * 1024));
        } else if (size >= 1024L * 1024) {
            return String.format("%.2fMB", size / (1024f * 1024));
        } else if (size >= 1024L) {
            return String.format("%.2fKB", size / 1024f);
        }
        return size + "B";
    }

    public static String formatPrice(double price) {
        return StringUtil.formatPrice(price);
    }

    public static String formatPrice(String price) {
        return StringUtil.formatPrice(price);
    }

    public static boolean isBlank(String str) {
        if(str == null || str.length() == 0)
            return true;
        for(int i = 0; i < str.length(); i++)
            switch(str.charAt(i)) {
                case ' ':
                case '\t':
                case '\r':
                case '\n':
                    continue;
                default:
                    return false;
            }

        return true;
    }

    public static String doubleToString(double value) {
        long intVal = (long)value;
        // Whole values drop the fraction, e.g. 3.0 → "3", while 3.5 stays "3.5".
        if(value == intVal) {
            return String.valueOf(intVal);
        }
        return String.valueOf(value);
    }

    /**
     * 格式化字节数并附单位（B/KB/MB），数字部分每三位用逗号隔开
     */
    public static String formatCountWithUnit(long value) {
        long tempValue = value;
        String unitCharactor = null;
        // Integer division truncates at each step, e.g. 5,000,000 → 4882 KB → "4MB".
        if (tempValue >= 1024) {
            unitCharactor = "KB";
            tempValue = tempValue / 1024;
            if (tempValue >= 1024) {
                unitCharactor = "MB";
                tempValue = tempValue / 1024;
            }
        } else {
            unitCharactor = "B";
        }

        StringBuilder stringBuilder = new StringBuilder(Long.toString(tempValue));
        // Inserts commas every three digits from the right, e.g. "1023" → "1,023".
        int index = stringBuilder.length() - 3;
        while (index > 0) {
            stringBuilder.insert(index, ',');
            index -= 3;
        }

        if (unitCharactor != null) {
            stringBuilder.append(unitCharactor);
        }

        return stringBuilder.toString();
    }

    public static String formatBytes(long bytes) {
        // The int thresholds fit: 1024^3 = 1,073,741,824.
        if (bytes >= 1024 * 1024 * 1024) {
            return String.format("%.1f GB", (float) bytes/(1024 * 1024 * 1024));
        } else if (bytes >= 1024 * 1024) {
            float f = (float) bytes / (1024 * 1024);
            // Above 100 MB there are no decimals, e.g. 157,286,400 → "150 MB", and 5,242,880 →
            // "5.0 MB".
            return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (bytes >= 1024) {
            float f = (float) bytes / (1024);
            return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else
            return String.format("%d B", bytes);
    }

    public static boolean isDigitsOnly(String input) {
        // ASCII digits only. The empty string returns false.
        return input.matches("[0-9]+");
    }

    public static String escapeUnicode(String input) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String cs = Integer.toHexString(c);
            if (cs.length() == 1) {
                b.append("\\u000");
                b.append(cs);
            } else if (cs.length() == 2) {
                b.append("\\u00");
                b.append(cs);
            } else if (cs.length() == 3) {
                b.append("\\u0");
                b.append(cs);
            } else {
                b.append("\\u");
                b.append(cs);
            }
        }
        return b.toString();
    }

    public static String unescapeUnicode(String input) {
        int len = input.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len;) {
            char aChar = input.charAt(i++);
            if (aChar == '\\' && i < len) {
                aChar = input.charAt(i++);
                // Exactly four hex digits are read. On a malformed or truncated sequence, only the
                // last char read is appended and the partial value is discarded.
                if (aChar == 'u') {
                    try {
                        int value = 0;
                        for (int j = 0; j < 4; j++) {
                            aChar = input.charAt(i++);
                            switch (aChar) {
                                case '0':
                                case '1':
                                case '2':
                                case '3':
                                case '4':
                                case '5':
                                case '6':
                                case '7':
                                case '8':
                                case '9':
                                    value = (value << 4) + aChar - '0';
                                    break;
                                case 'a':
                                case 'b':
                                case 'c':
                                case 'd':
                                case 'e':
                                case 'f':
                                    value = (value << 4) + 10 + aChar - 'a';
                                    break;
                                case 'A':
                                case 'B':
                                case 'C':
                                case 'D':
                                case 'E':
                                case 'F':
                                    value = (value << 4) + 10 + aChar - 'A';
                                    break;
                                default:
                                    throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                            }

                        }

                        sb.append((char) value);
                    } catch (Exception e) {
                        sb.append(aChar);
                    }
                } else {
                    // Other escaped characters are appended without the backslash, e.g. "\q" →
                    // "q". A trailing lone backslash is kept.
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    }
                    sb.append(aChar);
                }
            } else {
                sb.append(aChar);
            }
        }
        return sb.toString();
    }

    /**
     * 复制文字
     */
    public static void copyToClipboard(Context cxt, String content) {
        ClipboardManager clipboard = (ClipboardManager) cxt.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy", content);
        clipboard.setPrimaryClip(clip); // 复制内容到剪贴板
    }
}
