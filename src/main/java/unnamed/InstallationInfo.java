/*
 * Adds installation and token details to the shared device fields. The constructor sets fcmToken,
 * fcmId and fcmInstanceId to empty strings and tokenCreated to -1, so those keys appear in Gson
 * output before any setter runs unless a setter later stores null. localInstallTime and
 * installationId start as null and are left out until they are set.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

final class InstallationInfo extends DeviceInfoBase
{
    @SerializedName("fcmToken")
    private String fcmToken;
    @SerializedName("tokenCreated")
    private Long tokenCreated;
    @SerializedName("localInstallTime")
    private Long localInstallTime;
    @SerializedName("installationId")
    private String installationId;
    @SerializedName("fcmId")
    private String fcmId;
    @SerializedName("fcmInstanceId")
    private String fcmInstanceId;
    
    InstallationInfo() {
        this.fcmToken = "";
        this.fcmId = "";
        this.fcmInstanceId = "";
        this.tokenCreated = -1L;
    }
    
    public void setFcmToken(final String fcmToken) {
        this.fcmToken = fcmToken;
    }
    
    public void setTokenCreated(final Long tokenCreated) {
        this.tokenCreated = tokenCreated;
    }
    
    public void setLocalInstallTime(final Long localInstallTime) {
        this.localInstallTime = localInstallTime;
    }
    
    public void setInstallationId(final String installationId) {
        this.installationId = installationId;
    }
    
    public void setFcmId(final String fcmId) {
        this.fcmId = fcmId;
    }
    
    public void setFcmInstanceId(final String fcmInstanceId) {
        this.fcmInstanceId = fcmInstanceId;
    }
}
