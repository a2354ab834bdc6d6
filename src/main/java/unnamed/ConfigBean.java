/*
 * Gson-mapped settings holding DNS servers, TCP and UDP port lists and the tunnel MTU, exposed
 * through getters only.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigBean {

  /**
   * List fields stay null when their key is absent, so callers must check before iterating.
   */
  @SerializedName("dns_server")
  private List<String> dnsServers;

  @SerializedName("tcp")
  private List<Integer> tcpPorts;

  /**
   * Stays 0 when the JSON omits tun_mtu.
   */
  @SerializedName("tun_mtu")
  private int tunMtu;

  @SerializedName("udp")
  private List<Integer> udpPorts;

  public int getTunMtu() {
    return tunMtu;
  }

  public List<String> getDnsServers() {
    return dnsServers;
  }

  public List<Integer> getUdpPorts() {
    return udpPorts;
  }

  public List<Integer> getTcpPorts() {
    return tcpPorts;
  }

  @Override
  public String toString() {
    return "ConfigBean{" +
        "dns_server=" + dnsServers +
        ", tcp=" + tcpPorts +
        ", tun_mtu=" + tunMtu +
        ", udp=" + udpPorts +
        '}';
  }
}
