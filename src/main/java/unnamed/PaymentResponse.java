/*
 * Gson model that pairs a ConfigBean with the server list read from the "server" key; toString
 * prints both.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentResponse {
    @SerializedName("config")
    private ConfigBean config;
    @SerializedName("server")
    private List<ServerBean> servers;

    public ConfigBean getConfig() {
        return config;
    }

    public List<ServerBean> getServers() {
        return servers;
    }

    @Override
    public String toString() {
        return "PaymentResponse{" +
                "config=" + config +
                ", server=" + servers +
                '}';
    }
}
