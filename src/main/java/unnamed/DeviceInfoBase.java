/*
 * Holds the app and device fields shared by all uploaded payloads. Gson writes each field under
 * the name given in its @SerializedName annotation. Values go in only through setters and there
 * are no getters, so the fields are read only through serialization. Boxed Integer fields that are
 * never set stay null, and the default Gson setup leaves null fields out of its output, so an
 * unset field is missing from the JSON rather than written as zero.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

abstract class DeviceInfoBase
{
    @SerializedName("appId")
    private String appId;
    @SerializedName("androidId")
    private String androidId;
    @SerializedName("installSrc")
    private String installSrc;
    @SerializedName("versionCode")
    private Integer versionCode;
    @SerializedName("versionName")
    private String versionName;
    @SerializedName("sdkInt")
    private Integer sdkInt;
    @SerializedName("targetSdk")
    private Integer targetSdk;
    @SerializedName("language")
    private String language;
    @SerializedName("uuid")
    private String uuid;
    
    public void setAppId(final String appId) {
        this.appId = appId;
    }
    
    public void setAndroidId(final String androidId) {
        this.androidId = androidId;
    }
    
    public void setInstallSrc(final String installSrc) {
        this.installSrc = installSrc;
    }
    
    public void setVersionCode(final Integer versionCode) {
        this.versionCode = versionCode;
    }
    
    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }
    
    public void setSdkInt(final Integer sdkInt) {
        this.sdkInt = sdkInt;
    }
    
    public void setTargetSdk(final Integer targetSdk) {
        this.targetSdk = targetSdk;
    }
    
    public void setLanguage(final String language) {
        this.language = language;
    }
    
    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }
}
