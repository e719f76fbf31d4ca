/*
 * Signs a parameter map. SignParams filters it and joins it into a key-sorted query string, and
 * the secret is added before and after. md5Hex then turns the MD5 digest into 32 lowercase hex
 * characters.
 */
package com.taldelor.assistant.util.sign;

import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

public class Md5Signer {
    // MD5 of the filtered query string wrapped in the secret on both sides.
    public static String sign(Map<String, String> map, String secret, boolean skipEmpty, List excludedKeys) {
        // For example, secret "k" and params {b=2, a=1} hash the string "ka=1&b=2k".
        return md5Hex(secret + SignParams.toQueryString(SignParams.filterParams(map, skipEmpty, excludedKeys)) + secret);
    }

    private static String md5Hex(String input) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes() uses the platform default charset, which decides the bytes hashed for
            // non-ASCII values.
            byte[] bytes = input.getBytes();
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            byte[] digest = instance.digest();
            char[] hexChars = new char[(digest.length * 2)];
            int i = 0;
            for (byte b : digest) {
                // The &15 mask is needed because the byte is sign-extended; for 0xAB (-85),
                // (b>>>4)&15 is 10 giving 'a' and b&15 is 11 giving 'b'.
                hexChars[i++] = hexDigits[(b >>> 4) & 15];
                hexChars[i++] = hexDigits[b & 15];
            }
            return new String(hexChars);
        } catch (Exception e) {
            // Any failure yields null, which sign() returns unchanged.
            return null;
        }
    }
}
