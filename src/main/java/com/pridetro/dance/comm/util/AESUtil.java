/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. Both directions use the
 * key from MyApplication.getAesSecretKey and the zeroIv constant as the IV, so decode reverses
 * encode. encode produces Base64 without line wraps, and decode takes that Base64 back to
 * plaintext. Both log and return null on any failure instead of throwing.
 */
package com.pridetro.dance.comm.util;

import android.util.Base64;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.android.application.MyApplication;

import java.security.AlgorithmParameters;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * 模式 AES算法 CBC模式 pkcs5padding填充方案
     */
    private static final String CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";
    private final static String ENCODE = "UTF-8";
    /**
     * 建议的偏移参数
     */
    private static final String zeroIv = "A-16-Byte-String";

    /**
     * 加密
     *
     * @return String 加密的字符串
     */
    public static String encode(String content) {
        Logger.e("AppDebug", "AES对称加密============前");
        String s = null;
        try {
            // The key string's bytes must be 16, 24 or 32 long for AES; otherwise init throws and
            // null is returned.
            SecretKey secretKey = new SecretKeySpec(MyApplication.getInstance().getAesSecretKey().getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, generateIV(zeroIv.getBytes()));
            // The plaintext is encoded as UTF-8 before encryption; null content throws and yields
            // null.
            byte[] contentBytes = cipher.doFinal(content.getBytes(ENCODE));
            s = Base64.encodeToString(contentBytes, Base64.NO_WRAP);
            Logger.e("AppDebug", "AES对称加密============后："+s);
        } catch (Exception e) {
            Logger.e("AppDebug", "AES对称加密=失败==========="+ e.getMessage());
        }
        return s;
    }

    /**
     * 解密
     *
     * @return 解密之后的数据
     */
    public static String decode(String content) {
        String result = null;
        try {
            // DEFAULT decoding also accepts the unwrapped NO_WRAP output of encode.
            byte[] encrypByte = Base64.decode(content, Base64.DEFAULT);
            Key key = new SecretKeySpec(MyApplication.getInstance().getAesSecretKey().getBytes(), "AES");
            Cipher cipher = Cipher.getInstance(CBC_PKCS5_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, key, generateIV(zeroIv.getBytes()));
            byte[] buf = cipher.doFinal(encrypByte);
            // Uses the platform default charset, which on Android is UTF-8, the same charset
            // encode uses.
            result = new String(buf);
            Logger.e("AppDebug", "AES对称解密============");
        } catch (Exception e) {
            Logger.e("AppDebug", "AES对称解密=失败==========="+ e.getMessage());
        }
        return result;
    }

    /**
     * Wraps the IV bytes as AES AlgorithmParameters for Cipher.init. The bytes must be 16 long,
     * the AES block size, or init rejects them.
     */
    public static AlgorithmParameters generateIV(byte[] iv) throws Exception {
        AlgorithmParameters params = AlgorithmParameters.getInstance("AES");
        params.init(new IvParameterSpec(iv));
        return params;
    }
}
