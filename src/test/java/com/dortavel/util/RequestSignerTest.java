/*
 * Builds a real RSA key pair and calls buildSignedParams with CombineType 1 and then 2. Each field
 * is decrypted with the private key to check which value sits in which place. The result is four
 * fields joined by '|': the device key in clear and the others RSA-encrypted and base64 text.
 */
package com.dortavel.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sign that login and registration send: field order and digit sum follow CombineType. */
@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    @Test
    public void combineTypePicksFieldOrderAndSignPattern() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // The key is wrapped in PEM markers on a single line, with no line breaks inside.
        String pem = "-----BEGIN PUBLIC KEY-----" + Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP)
                + "-----END PUBLIC KEY-----";

        String[] first = RequestSigner.buildSignedParams("2020-01-01 10:00:00", "1234567890", "dev-key", 1, pem).split("\\|");
        assertEquals(4, first.length);
        // Under type 1 the first field encrypts the time and the number joined by '|'.
        assertEquals("2020-01-01 10:00:00|1234567890", decrypt(keys, first[0]));
        assertEquals("dev-key", first[1]);
        // Under type 1 the third field is the type itself and the fourth the signed digit sum:
        // 1+2-3+4-5+6-7+8-9+0 = -3.
        assertEquals("1", decrypt(keys, first[2]));
        assertEquals("-3", decrypt(keys, first[3]));   // ++-+-+-+-+ over 1..9,0

        // Type 2 swaps the last two fields, so the digit sum comes third and the type fourth.
        String[] second = RequestSigner.buildSignedParams("2020-01-01 10:00:00", "1234567890", "dev-key", 2, pem).split("\\|");
        assertEquals("dev-key", second[1]);
        // 1+2-3-4+5-6-7+8-9-0 = -13.
        assertEquals("-13", decrypt(keys, second[2])); // ++--+--+-- over 1..9,0
        assertEquals("2", decrypt(keys, second[3]));

        // Type 0 and type 25 both give an empty string rather than an exception.
        assertEquals("", RequestSigner.buildSignedParams("t", "1234567890", "dev-key", 0, pem));
        assertEquals("", RequestSigner.buildSignedParams("t", "1234567890", "dev-key", 25, pem));
    }

    /**
     * Uses RSA/ECB/PKCS1Padding, which has to match the padding buildSignedParams encrypts with,
     * or doFinal fails.
     */
    private static String decrypt(KeyPair keys, String field) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(cipher.doFinal(Base64.decode(field, Base64.NO_WRAP)));
    }
}
