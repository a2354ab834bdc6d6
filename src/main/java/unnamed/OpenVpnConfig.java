/*
 * Maps a server's JSON reply into fields, and buildConfig turns the connection fields into OpenVPN
 * client configuration text.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class OpenVpnConfig {
    @SerializedName("result")
    private String result;
    @SerializedName("error")
    private String error;
    @SerializedName("openvpn_cert")
    private String openvpnCert;
    @SerializedName("port")
    private String port;
    @SerializedName("ip")
    private String ip;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    @SerializedName("protocol")
    private String protocol;

    public String getResult() {
        return result;
    }

    public String getError() {
        return error;
    }

    public String getIp() {
        return ip;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String buildConfig() {
        return "client\n" +
                "\n" +
                "proto " + protocol + "\n" +
                "\n" +
                "remote " + ip + " " + port + "\n" +
                "\n" +
                "<auth-user-pass>\n" +
                "" + username + "\n" +
                "" + password + "\n" +
                "</auth-user-pass>\n" +
                "\n" +
                "comp-lzo\n" +
                "<ca>\n" +
                "" + openvpnCert + "\n" +
                "</ca>\n" +
                "\n" +
                "verb 0\n" +
                "#route-nopull\n" +
                "nobind\n" +
                "route 0.0.0.0 0.0.0.0\n" +
                "#dhcp-option DNS 8.8.8.8\n" +
                "#dhcp-option DNS 8.8.4.4";
    }
}
