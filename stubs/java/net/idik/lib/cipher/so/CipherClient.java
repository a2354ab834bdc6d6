// Stand-in for the CipherSo build plugin's generated secrets class. The hidden values are not part
// of this checkout and are not recovered: every secret reads as empty, and callers fall back.
package net.idik.lib.cipher.so;

public final class CipherClient {

    private CipherClient() {
    }

    public static String devKey() {
        return "";
    }

    public static String policy() {
        return "";
    }

    public static String tos() {
        return "";
    }
}
