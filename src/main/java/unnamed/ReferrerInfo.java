/*
 * Adds referrer text, click and begin timestamps, and an installation id to the shared device
 * fields. The two timestamps are primitive longs, so Gson writes 0 for them when no setter has
 * run.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

final class ReferrerInfo extends DeviceInfoBase
{
    @SerializedName("installationId")
    private String installationId;
    @SerializedName("clickTs")
    private long clickTs;
    @SerializedName("referrer")
    private String referrer;
    @SerializedName("beginTs")
    private long beginTs;
    
    public void setClickTs(final long clickTs) {
        this.clickTs = clickTs;
    }
    
    public void setInstallationId(final String installationId) {
        this.installationId = installationId;
    }
    
    public void setReferrer(final String referrer) {
        this.referrer = referrer;
    }
    
    public void setBeginTs(final long beginTs) {
        this.beginTs = beginTs;
    }
}
