/*
 * Gson model for a server list reply: a config, servers read from the "server" key, and a nested
 * vip PaymentResponse that carries its own config and servers. toString prints all three.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerListResponse extends JsonModel {

    @SerializedName("vip")
    private PaymentResponse vip;
    @SerializedName("config")
    private ConfigBean config;
    @SerializedName("server")
    private List<ServerBean> servers;

    public PaymentResponse getVip() {
        return vip;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public List<ServerBean> getServers() {
        return servers;
    }

    @Override
    public String toString() {
        return "ServerListResponse{" +
                "config=" + config +
                ", server=" + servers +
                ", vip=" + vip +
                '}';
    }
}
