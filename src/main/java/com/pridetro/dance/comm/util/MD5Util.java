/*
 * Hashes the UTF-8 bytes of a string with the platform MessageDigest MD5 and writes each of the 16
 * digest bytes as two hex digits.
 */
package com.pridetro.dance.comm.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string, as 32 lower-case hex digits (used to make share ids).
 */
public class MD5Util {

    public static String md5(String content) {
        if (content == null) {
            // A null input hashes like the empty string, so md5(null) equals md5("").
            content = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask turns a negative byte such as -1 into 255, which prints as "ff" rather
                // than as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unchecked, so callers need no checked-exception handling.
            throw new IllegalStateException(e);
        }
    }
}
