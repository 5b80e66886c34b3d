/*
 * Replacement of the utility library's crypto helper (com.weiyun.lib), written from its callers: the lender's replies
 * are AES (ECB, PKCS5 padding) under KEY, as Base64 text.
 */
package com.weiyun.lib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    public static final String KEY = "lender-api-key16";

    public static String decrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
