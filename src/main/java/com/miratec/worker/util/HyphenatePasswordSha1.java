/*
 * Derives the IM password from the user name alone. The UTF-8 bytes are hashed with SHA-1, and
 * each of the 20 digest bytes becomes two lower-case hex digits, so the result is always 40
 * characters long.
 */
package com.miratec.worker.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The IM password of a user: the SHA-1 of the user name, in lower-case hex.
 */
public class HyphenatePasswordSha1 {
    public static String getHyphenatePassword(String userName) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(userName.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
