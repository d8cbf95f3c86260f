/*
 * Parses the raw string once, in the constructor; the getters only return what was extracted.
 * Either value stays null if its part is absent or the input is null or empty.
 */
package com.dortavel.entity;

import android.text.TextUtils;

/**
 * The answer of the payment SDK, a string such as resultStatus={9000};result={...};memo={...},
 * split into its status and result parts.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the key's "={" and the last "}" of the part. For
        // "resultStatus={9000}" the prefix is 14 characters long and end is 18, giving "9000".
        // When no "}" lies past the prefix, "" is returned.
        int end = content.lastIndexOf("}");
        return end < prefix.length() ? "" : content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
