/*
 * Carries the message and numeric code that explain why a placement returned no campaign.
 */
package unnamed;

/**
 * Why a placement gave no campaign: a message and its code. Both fields are public and mutable.
 */
public class PlacementError {

    public String message;
    public int code;

    public PlacementError(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
