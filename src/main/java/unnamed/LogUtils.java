/*
 * Writes debug messages with Log.d under the fixed VpnManager tag.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the VPN plumbing under one tag.
 */
public class LogUtils {

    public static void log(String message) {
        Log.d("VpnManager", message);
    }
}
