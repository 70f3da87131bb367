// Stand-in for SecureKeys' SecureEnvironment: no value in ProcessedMap is decoded. A key that the
// map holds (under the SHA-256 hex of its name) resolves to the stub server's address for that
// key: the base address from the system property "securekeys.base" (this machine by default)
// followed by the key's name. Any other key gives "".
package com.u.securekeys;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecureEnvironment {
    public static final String BASE_PROPERTY = "securekeys.base";

    public static String getString(String key) {
        if (key == null || !ProcessedMap.retrieve().containsKey(sha256(key))) {
            return "";
        }
        return System.getProperty(BASE_PROPERTY, "http://127.0.0.1:8080/") + key;
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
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
