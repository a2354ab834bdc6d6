/*
 * Encrypts and decrypts byte arrays with a symmetric key that is passed as URL-safe Base64 text,
 * and can also wrap the ciphertext as URL-safe Base64 text. Every call decodes the key and builds
 * and initialises a new Cipher, so calls share no cipher state. The cipher transformation, the key
 * algorithm name and the charset used for text all come from a three-entry string table that the
 * static initializer fills once.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

final class AesCrypto
{
    static byte[] encrypt(final byte[] bytes, final String key) throws BadPaddingException, IllegalBlockSizeException {
        // doFinal handles the whole input in one step, and padding or block-size failures surface
        // as the declared checked exceptions.
        return createCipher(true, createKey(key)).doFinal(bytes);
    }

    static String encryptBase64(final byte[] bytes, final String key) throws BadPaddingException, IllegalBlockSizeException {
        // Used alone, the URL_SAFE flag swaps '+' and '/' for '-' and '_' but still adds padding
        // and line breaks, because NO_PADDING and NO_WRAP are not set.
        return Base64.encodeToString(encrypt(bytes, key), Base64.URL_SAFE);
    }

    static byte[] decrypt(final byte[] bytes, final String key) throws BadPaddingException, IllegalBlockSizeException {
        return createCipher(false, createKey(key)).doFinal(bytes);
    }

    static byte[] decryptBase64(final String encoded, final String key) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException before any
        // decryption is tried.
        return decrypt(Base64.decode(encoded.getBytes(AesCrypto.stringTable[0]), Base64.URL_SAFE), key);
    }

    /**
     * Any failure in getInstance or init, such as an unknown transformation or an unusable key
     * length, is printed and rethrown as IllegalStateException, so callers never see it as a
     * checked exception.
     */
    private static Cipher createCipher(final boolean encrypt, final SecretKeySpec secretKeySpec) {
        final boolean flag = Flags.enabled;
        Cipher instance = null;
        try {
            instance = Cipher.getInstance(AesCrypto.stringTable[2]);
            // 1 = encrypt mode, 2 = decrypt mode
            int mode;
            if (!flag) {
                mode = (encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE);
            }
            else {
                mode = (encrypt ? Cipher.ENCRYPT_MODE : 0);
            }
            instance.init(mode, secretKeySpec);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }
        return instance;
    }
    
    private static SecretKeySpec createKey(final String key) {
        // The decoded bytes become the raw key, so their length decides which key sizes the cipher
        // accepts.
        return new SecretKeySpec(Base64.decode(key, Base64.URL_SAFE), AesCrypto.stringTable[1]);
    }
    
    /**
     * Written once by the static initializer and only read after that.
     */
    private static final String[] stringTable;
    
    // Unpacks the XOR-masked string table; each entry is preceded by its length
    static {
        final String[] stringTable2 = new String[3];
        final String packed = "";
        int count = 0;
        int start = 0;
        // The first entry's length is fixed here, and each later length is read from the packed
        // text itself.
        int length = 5;
        while (true) {
            final char[] charArray = packed.substring(start, start + length).toCharArray();
            for (int k = 0; k < charArray.length; k++) {
                final int mask;
                // The mask is chosen by position within the current entry and cycles through seven
                // values, so it starts over at k = 0 for each entry.
                switch (k % 7) {
                    case 0: {
                        mask = 6;
                        break;
                    }
                    case 1: {
                        mask = 7;
                        break;
                    }
                    case 2: {
                        mask = 82;
                        break;
                    }
                    case 3: {
                        mask = 36;
                        break;
                    }
                    case 4: {
                        mask = 15;
                        break;
                    }
                    case 5: {
                        mask = 90;
                        break;
                    }
                    default: {
                        mask = 111;
                        break;
                    }
                }
                charArray[k] = (char)(charArray[k] ^ mask);
            }
            stringTable2[count++] = new String(charArray).intern();
            final int end = start + length;
            // 30 is the total length of the packed text, so reaching it ends decoding.
            if (end >= 30) {
                break;
            }
            // The char that follows an entry is read as a number, and start then skips over that
            // char.
            length = packed.charAt(end);
            start = end + 1;
        }
        stringTable = stringTable2;
    }
}
