// Stand-in for the VPN core's description of a VPN server (id, country, name).
package appstacks.vpn.core.model;

public class VpnServerInfo {
    private final String id;
    private final String countryCode;
    private final String countryName;
    private final String serverName;

    private VpnServerInfo(Builder builder) {
        this.id = builder.id;
        this.countryCode = builder.countryCode;
        this.countryName = builder.countryName;
        this.serverName = builder.serverName;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getServerName() {
        return serverName;
    }

    public static class Builder {
        private String id;
        private String countryCode;
        private String countryName;
        private String serverName;

        private Builder() {
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setCountryName(String countryName) {
            this.countryName = countryName;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public VpnServerInfo build() {
            return new VpnServerInfo(this);
        }
    }
}
