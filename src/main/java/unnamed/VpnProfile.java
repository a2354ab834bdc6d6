package unnamed;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable holder. The lists start empty; the arrays and the references start null.
 */
public class VpnProfile {
    public String username;
    public boolean autoReconnect;
    public String protocol;
    public List<String> remoteHosts = new ArrayList<>();
    public List<String> dnsServers = new ArrayList<>();
    public String caCert;
    public int port;
    public long startTime;
    public long expireTime;
    public PendingIntent pendingIntent;
    public int flags;
    public int[] ids;
    public int[] ports;
}
