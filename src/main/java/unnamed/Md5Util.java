/*
 * Returns the lowercase hex MD5 digest of a string's bytes in the platform default charset, which
 * is always 32 characters. If MD5 is unavailable, it prints the stack trace and returns an empty
 * string.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final String md5(String str) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 255 gives the byte's unsigned value, and padding keeps two digits,
                // so 0x0A becomes "0a" and 0xF0 becomes "f0".
                StringBuilder hex = new StringBuilder(Integer.toHexString(b & 255));
                while (hex.length() < 2) {
                    hex.insert(0, "0");
                }
                stringBuilder.append(hex);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
