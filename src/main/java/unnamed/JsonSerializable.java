package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This interface defines some json converting methods.
 */
public interface JsonSerializable {

    /**
     * Generates json object for the implementation.
     *
     * @return the json object representing the implementation.
     * @throws JSONException if an error occurs when generating json object.
     */
    JSONObject toJson() throws JSONException;

    /**
     * Parses the data from json to current implementation.
     *
     * @param jsonObject the json object contains data of current implementation.
     */
    void applyJson(JSONObject jsonObject);
}
