// Stand-in for the VPN core's entry point. Starting the VPN needs the user's VPN consent
// (VpnService.prepare) and a profile; the VPN service is then started and counts as connected
// until it is stopped, but this build has no tunnel: no interface is built and no traffic is routed
// (see SimpleService). Without the core's server backend, its server list holds a few placeholder
// locations, none of which is reached.
package appstacks.vpn.core;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import java.util.ArrayList;
import java.util.List;

import appstacks.vpn.core.fast.corelibs.SimpleService;
import appstacks.vpn.core.model.VpnServerInfo;
import unnamed.VpnProfile;

public class VpnHandlers {
    private static final VpnHandlers instance = new VpnHandlers();

    public static VpnHandlers getInstance() {
        return instance;
    }

    public List<VpnServerInfo> getServers() {
        String[][] locations = {{"US", "United States"}, {"DE", "Germany"}, {"GB", "United Kingdom"},
                {"JP", "Japan"}, {"SG", "Singapore"}};
        List<VpnServerInfo> servers = new ArrayList<>();
        for (String[] location : locations) {
            servers.add(VpnServerInfo.newBuilder().setId(location[0]).setCountryCode(location[0])
                    .setCountryName(location[1]).setServerName(location[1]).build());
        }
        return servers;
    }

    public void startVpn(Context context, VpnProfile profile, Class<? extends SimpleService> service) {
        if (profile == null) {
            throw new IllegalArgumentException("no VPN profile");
        }
        if (VpnService.prepare(context) != null) {
            throw new IllegalStateException("the user has not allowed this app's VPN");
        }
        context.startService(new Intent(context, service));
    }
}
