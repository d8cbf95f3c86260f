/*
 * Builds a signed request string from a mark, a timestamp, a device id and a sequence number from
 * 1 to 24. The sequence picks a row of signPatterns, whose signs turn the timestamp's digits into
 * a checksum. It also picks a row of orderPatterns, which sets the order of four parts. Three of
 * those parts are RSA-encrypted with the given key, and all four are joined with |.
 */
package com.dortavel.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Request Sign Builder
 */

public class RequestSigner {
    private static String[] signPatterns = {
            "++-+-+-+-+", "++--+--+--", "++---+---+", "+++-++-++-", "+++--++--+",
            "++++---+++", "+++++-++++", "+++++--+++", "+++++---++", "+++++----+",
            "++++++-+++", "+++++++-++", "-++++++--+", "-++++++---", "--+-+-+-+-",
            "--++-++-++", "--+++-+++-", "---+--+--+", "---++--++-", "----+++---",
            "-----+----", "-----++---", "-----+++--", "-----++++-"
    };

    /**
     * Each row is an ordering of the digits 1 to 4, so each part appears exactly once in the
     * output.
     */
    static String[] orderPatterns = {"1234", "1243", "1324", "1342", "1423", "1432",
            "2134", "2143", "2314", "2341", "2413", "2431",
            "3124", "3142", "3214", "3241", "3412", "3421",
            "4123", "4132", "4213", "4231", "4312", "4321"};


    /**
     * calculate sign sum
     *
     * @param time timestamp digits
     * @param seq  1-24
     * @return sign sum
     */
    private static int calculateSignedSum(String time, int seq) {
        int ret = 0;
        if (seq < 1 || seq > signPatterns.length)
            return ret;

        // Digits are matched to signs by position: + adds the digit, - subtracts it, and blank
        // elements are skipped. With a pattern of ++- and a time of 352, the sum would be 3 + 5 −
        // 2 = 6.
        String[] picker = signPatterns[seq - 1].split("");
        String[] numbers = time.trim().split("");
        for (int i = 0; i < numbers.length; i++) {
            if (InputUtil.isBlank(numbers[i]))
                continue;
            // A non-digit character, or a timestamp longer than its pattern, throws here or at
            // picker[i]. buildSignedParams catches that and returns an empty string.
            int number = Integer.parseInt(numbers[i]);
            switch (picker[i]) {
                case "+":
                    ret += number;
                    break;
                case "-":
                    ret -= number;
                    break;
                default:
                    break;
            }
        }
        return ret;
    }

    /**
     * encrypt security params
     *
     * @param mark      mark
     * @param timestamp timestamp
     * @param privatekey public key string
     * @return the signed params joined by "|"
     */
    public static String buildSignedParams(String mark, String timestamp, String deviceId, int seq, String privatekey) {
        // The PEM header and footer text is stripped, so only the key body reaches RsaUtil. This
        // runs before the try, so a null key throws instead of returning an empty string.
        String _privatekey = privatekey.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "");

        List<String> signedParamsList = new ArrayList<>();
        if (seq < 1 || seq > orderPatterns.length)
            return "";
        String securityParams = "";
        String toEncryptMark = "";
        String toEncryptSeq = "";
        int sum = 0;
        // If an encryption throws, an empty string is returned, as for an out-of-range seq.
        try {
            securityParams = RsaUtil.encryptWithRsa(mark + "|" + timestamp, _privatekey);
            toEncryptSeq = RsaUtil.encryptWithRsa(String.valueOf(seq), _privatekey);
            // The checksum can be negative, and it is encrypted as its decimal text.
            sum = calculateSignedSum(timestamp, seq);
            toEncryptMark = RsaUtil.encryptWithRsa(String.valueOf(sum), _privatekey);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        // For example, seq 2 picks 1243, which gives the encrypted mark|timestamp, then deviceId,
        // the encrypted checksum and the encrypted seq.
        String[] picker = orderPatterns[seq - 1].split("");
        //loop and append
        for (int i = 0; i < picker.length; i++) {
            switch (picker[i]) {
                case "1":
                    signedParamsList.add(securityParams);
                    break;
                case "2":
                    signedParamsList.add(deviceId);
                    break;
                case "3":
                    signedParamsList.add(toEncryptSeq);
                    break;
                case "4":
                    signedParamsList.add(toEncryptMark);
                    break;
                // Any element other than 1 to 4, such as an empty one from the split, adds
                // nothing.
                default:
                    break;
            }
        }
        StringBuffer sb = new StringBuffer();
        if (signedParamsList.size() > 0) {
            for (int i = 0; i < signedParamsList.size(); i++) {
                // The separator goes only between parts, so four parts give three bars. A null
                // deviceId is appended as the text null.
                if (i == signedParamsList.size() - 1) {
                    sb.append(signedParamsList.get(i));
                } else {
                    sb.append(signedParamsList.get(i)).append("|");
                }
            }
        }
        return sb.toString();
    }


}
