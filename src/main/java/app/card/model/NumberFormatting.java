/*
 * Holds a metric's number format settings as parsed. Missing keys leave category and decimalPlaces
 * at 0 and formatString empty.
 */
package app.card.model;

import org.json.JSONObject;

public class NumberFormatting {
    public int category;
    public int decimalPlaces;
    public String formatString;

    public void parseFormatting(JSONObject obj) {
        // A null or empty object leaves all fields as they were.
        if (obj == null || obj.length() == 0)
            return;

        category = obj.optInt("category");
        decimalPlaces = obj.optInt("decimalPlaces");
        formatString = obj.optString("formatString");
    }
}
