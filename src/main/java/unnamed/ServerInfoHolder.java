/*
 * Wraps one VPN server info object passed at construction and returns it through the getter.
 */
package unnamed;

import appstacks.vpn.core.model.VpnServerInfo;

public class ServerInfoHolder {

    private VpnServerInfo serverInfo;

    public ServerInfoHolder(VpnServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public VpnServerInfo getServerInfo() {
        return serverInfo;
    }
}
