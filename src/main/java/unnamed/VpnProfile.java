/*
 * Mutable settings for one VPN connection; both lists start empty, while the port arrays, strings
 * and PendingIntent stay null and the numbers stay 0 until set.
 */
package unnamed;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

public class VpnProfile {
    public String obsKey;
    public boolean bt;
    public String serverIp;
    public List<String> disabledApps = new ArrayList<>();
    public List<String> dnsServers = new ArrayList<>();
    public String appName;
    public int mtu;
    public long authId;
    public long authToken;
    public PendingIntent pendingIntent;
    public int obsAlgo;
    public int[] fallbackPorts;
    public int[] ports;
}
