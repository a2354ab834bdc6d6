/*
 * Static helpers that score servers for sorting and pull the UDP and TCP port lists out of a
 * server-list response. VIP requests fall back to the free configuration.
 */
package unnamed;

import java.util.List;

/**
 * Server scoring and port lists for the VPN plumbing.
 */
public class ServerUtils {

    /**
     * The reference time of one sort. ServerComparator reads it once per sort.
     */
    public static long getBaseTime() {
        return System.currentTimeMillis();
    }

    /**
     * Lower is better: the ping, weighted up by the load (0 to 100) to at most twice its value. A
     * server without a measured ping (negative) scores -1. The base time is not part of the score.
     */
    public static float calcScore(int randomPing, int load, long baseTime) {
        // Any negative ping gives -1 regardless of load.
        if (randomPing < 0) {
            return -1f;
        }
        // Load is clamped to 0..100 first. Ping 80 with load 50 gives 80 × 1.5 = 120. Load 150
        // gives 160, and load -5 gives 80.
        return randomPing * (1f + Math.max(0, Math.min(load, 100)) / 100f);
    }

    /**
     * The UDP ports of the VIP or the free configuration.
     */
    public static int[] getPorts(ServerListResponse response, boolean vip) {
        ConfigBean config = getConfig(response, vip);
        // A missing configuration or port list yields an empty array, not null.
        return toArray(config != null ? config.getUdpPorts() : null);
    }

    /**
     * The TCP ports of the VIP or the free configuration, tried when UDP fails.
     */
    public static int[] getFallbackPorts(ServerListResponse response, boolean vip) {
        ConfigBean config = getConfig(response, vip);
        return toArray(config != null ? config.getTcpPorts() : null);
    }

    private static ConfigBean getConfig(ServerListResponse response, boolean vip) {
        // With vip set but no VIP section in the response, the free configuration is used.
        if (vip && response.getVip() != null) {
            return response.getVip().getConfig();
        }
        return response.getConfig();
    }

    /**
     * Copies the list in its own order. An empty list gives an empty array.
     */
    private static int[] toArray(List<Integer> ports) {
        if (ports == null) {
            return new int[0];
        }
        int[] result = new int[ports.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ports.get(i);
        }
        return result;
    }
}
