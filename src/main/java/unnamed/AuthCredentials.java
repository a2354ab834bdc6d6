/*
 * Holds an auth id and token as longs that Gson reads and writes under the auth_id and auth_token
 * keys, and toString writes them back out as JSON with the same keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCredentials extends JsonModel {

    @SerializedName("auth_id")
    private long authId;
    @SerializedName("auth_token")
    private long authToken;

    public long getAuthId() {
        return authId;
    }

    public void setAuthId(long authId) {
        this.authId = authId;
    }

    public long getAuthToken() {
        return authToken;
    }

    public void setAuthToken(long authToken) {
        this.authToken = authToken;
    }

    @Override
    public String toString() {
        try {
            JSONObject object = new JSONObject();
            object.put("auth_id", authId);
            object.put("auth_token", authToken);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
