/*
 * Gson-bound store text for a campaign: call-to-action, title, screenshot strings and a
 * description read from the JSON key "desc".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreListing {

    @SerializedName("cta")
    public String cta;

    @SerializedName("desc")
    public String description;

    @SerializedName("screenshots")
    public List<String> screenshots;

    @SerializedName("title")
    public String title;

    public String getCta() {
        return cta;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
