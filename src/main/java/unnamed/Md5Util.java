package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Lowercase hex digest: 16 bytes give 32 characters. Returns "" if MD5 is unavailable.
     */
    public static final String md5(String str) {
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 255 makes the byte unsigned, so -1 becomes "ff", not "ffffffff".
                StringBuilder stringBuilder2 = new StringBuilder(Integer.toHexString(b & 255));
                // Pads single digits, so 0x0a becomes "0a" and each byte keeps two characters.
                while (stringBuilder2.length() < 2) {
                    stringBuilder2.insert(0, "0");
                }
                stringBuilder.append(stringBuilder2);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
