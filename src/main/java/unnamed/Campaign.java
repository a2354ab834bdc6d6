/*
 * Holds one cross-promotion campaign as Gson fills it, with JSON keys bound through
 * SerializedName. The getters expose only some of the fields. setSource is the one setter and
 * returns the same instance, so a dispatcher can tag a campaign and return it in one expression.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Campaign {

    @SerializedName("priority")
    public int priority;

    /**
     * Has no SerializedName, so Gson matches the key "source" by field name; PeriodicStrategy
     * overwrites it with the placement id before returning the campaign.
     */
    public String source;

    @SerializedName("campaignId")
    public String campaignId;

    /**
     * The JSON key "id" fills this field; StoreLauncher appends a referrer to it and puts the
     * result after "id=" in the store link.
     */
    @SerializedName("id")
    public String storeUrl;

    @SerializedName("icon")
    public String icon;

    @SerializedName("banner")
    public String banner;

    @SerializedName("banner965x750")
    public String banner965x750;

    @SerializedName("banner1024x500")
    public String banner1024x500;

    @SerializedName("bannerVideo")
    public String bannerVideo;

    @SerializedName("type")
    public int type;

    @SerializedName("active")
    public boolean active;

    /**
     * The JSON key "url" fills clickUrl, which is separate from storeUrl.
     */
    @SerializedName("url")
    public String clickUrl;

    @SerializedName("storeListing")
    public Map<String, StoreListing> storeListing;

    @SerializedName("rating")
    public double rating;

    @SerializedName("interaction")
    public String interaction;

    public String getIcon() {
        return icon;
    }

    public String getBanner965x750() {
        return banner965x750;
    }

    public String getSource() {
        return source;
    }

    public Campaign setSource(String source) {
        this.source = source;
        return this;
    }

    public String getBanner1024x500() {
        return banner1024x500;
    }

    public String getBanner() {
        return banner;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public Map<String, StoreListing> getStoreListing() {
        return storeListing;
    }
}
