/*
 * Encrypts a string with an RSA public key given as Base64 and returns the ciphertext as Base64
 * without line breaks.
 */
package com.dortavel.util;

import android.util.Base64;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {
    public static byte[] decodeBase64(String input) throws IOException {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    public static String encryptWithRsa(String str, String publicKey) throws Exception {
        //base64编码的公钥
        byte[] decoded = decodeBase64(publicKey);
        //RSA加密
        byte[] enData = rsaEncrypt(str.getBytes(),decoded);
        return Base64.encodeToString(enData, Base64.NO_WRAP);
    }
    public static byte[] rsaEncrypt(byte[] data,byte[] key) throws Exception{
        // 得到公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(key);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey keyPublic = kf.generatePublic(x509KeySpec);
        // 加密数据
        Cipher cp = Cipher.getInstance ("RSA/None/PKCS1Padding");
        cp.init(Cipher.ENCRYPT_MODE, keyPublic);
        return cp.doFinal(data);
    }
}
