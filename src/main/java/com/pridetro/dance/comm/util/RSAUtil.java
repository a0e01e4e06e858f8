package com.pridetro.dance.comm.util;

import android.text.TextUtils;
import android.util.Base64;

import com.aldelin.framework.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public-key encryption for what the app sends the backend in the clear-text channel: the
 * per-process AES key (RequestInterceptor "text") and the login token ("isOpen").
 *
 * The public key is a setting, not part of the code: the Java system property
 * {@value #PUBLIC_KEY_PROPERTY} holds it as Base64 of the X.509 SubjectPublicKeyInfo (PEM
 * armour lines are allowed). The backend keeps the matching private key.
 *
 * Scheme: RSA/ECB/PKCS1Padding; input longer than one block (key bytes - 11) is encrypted block by
 * block and the cipher blocks are joined; the result is Base64 without line breaks.
 */
public class RSAUtil {

    public static final String PUBLIC_KEY_PROPERTY = "dance.rsa.publicKey";

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private static RSAPublicKey publicKey;
    private static String publicKeyText;

    private static synchronized RSAPublicKey getPublicKey() throws Exception {
        String text = System.getProperty(PUBLIC_KEY_PROPERTY);
        if (TextUtils.isEmpty(text)) {
            throw new IllegalStateException("no RSA public key set in system property " + PUBLIC_KEY_PROPERTY);
        }
        if (publicKey == null || !text.equals(publicKeyText)) {
            String base64 = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            byte[] der = Base64.decode(base64, Base64.DEFAULT);
            publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
            publicKeyText = text;
        }
        return publicKey;
    }

    /**
     * 公钥加密. Returns null (and logs) when the content is null, no key is set or encryption
     * fails, like AESUtil does.
     */
    public static String encodeByPub(String content) {
        if (content == null) {
            return null;
        }
        try {
            RSAPublicKey key = getPublicKey();
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            int maxBlock = (key.getModulus().bitLength() + 7) / 8 - 11;
            byte[] data = content.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length || offset == 0; offset += maxBlock) {
                int len = Math.min(maxBlock, data.length - offset);
                out.write(cipher.doFinal(data, offset, len));
                if (data.length == 0) {
                    break;
                }
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("AppDebug", "RSA公钥加密=失败===========" + e.getMessage());
            return null;
        }
    }
}
