/*
 * Parses font and colour settings from a JSON string into the inherited CellFormat fields plus a
 * divider colour, and writes them back with toJson. Each colour is read first from its integer key
 * (fontBackground, fontColor, dividerColor). Only when that yields 0 does parsing fall back to
 * CSS-style string keys. toJson emits only the integer keys and only nonzero values, so its output
 * rereads through the first branch.
 */
package app.hyper.model;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class FontStyle extends CellFormat {
    private int dividerColor;

    /**
     * Empty input leaves every field at its default; malformed JSON is logged and likewise leaves
     * the defaults.
     */
    public FontStyle(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            this.parseJson(new JSONObject(dataJonString));
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    public FontStyle() {

    }

    private void parseJson(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        /// background
        setBackground(jsonObject.optInt("fontBackground"));
        // optInt returns 0 for a missing or non-numeric key, so 0 means unset here. A stored
        // colour of exactly 0 also falls through to the string keys.
        if (getBackground() == 0) {
            // "background" takes precedence over "background-color".
            String valueStr = jsonObject.optString("background");
            if (TextUtils.isEmpty(valueStr)) {
                valueStr = jsonObject.optString("background-color");
            }
            if (!TextUtils.isEmpty(valueStr)) {
                try {
                    // A 7-character hex such as "#1A2B3C" is parsed as given, and any other length
                    // after "#", such as "#FFF", becomes black. Text without "#" is read as a
                    // decimal integer, so "255" gives 255. A bad number throws
                    // NumberFormatException, which is an IllegalArgumentException, so it is logged
                    // and the background stays 0.
                    if (valueStr.startsWith("#")) {
                        if (valueStr.length() == 7) {
                            setBackground(Color.parseColor(valueStr));
                        } else {
                            setBackground(Color.parseColor("#000000"));
                        }
                    } else {
                        setBackground(Integer.valueOf(valueStr));
                    }
                } catch (IllegalArgumentException e) {
                    HyperLog.error("Error parsing color");
                }
            }
        }
        /// font color
        setFontColor(jsonObject.optInt("fontColor"));
        // Same fallback as for the background, but reading only the "color" key.
        if (getFontColor() == 0) {
            String valueStr = jsonObject.optString("color");
            if (!TextUtils.isEmpty(valueStr)) {
                try {
                    if (valueStr.startsWith("#")) {
                        if (valueStr.length() == 7) {
                            setFontColor(Color.parseColor(valueStr));
                        } else {
                            setFontColor(Color.parseColor("#000000"));
                        }
                    } else {
                        setFontColor(Integer.valueOf(valueStr));
                    }
                } catch (IllegalArgumentException e) {
                    HyperLog.error("Error parsing color");
                }
            }
        }
        /// border
        dividerColor = jsonObject.optInt("dividerColor");
        // For the border, an 8-digit hex in #RRGGBBAA order is moved to Android's #AARRGGBB before
        // parsing; for example "#11223380" becomes "#80112233". Any other hex length gives black.
        if (dividerColor == 0) {
            String valueStr = jsonObject.optString("border-color");
            if (!TextUtils.isEmpty(valueStr)) {
                try {
                    if (valueStr.startsWith("#")) {
                        if (valueStr.length() == 9) {
                            // #RRGGBBAA -> #AARRGGBB
                            valueStr = "#" + valueStr.substring(7) + valueStr.substring(1, 7);
                            dividerColor = Color.parseColor(valueStr);
                        } else {
                            dividerColor = Color.parseColor("#000000");
                        }
                    } else {
                        dividerColor = Integer.valueOf(valueStr);
                    }
                } catch (IllegalArgumentException e) {
                    HyperLog.error("Error parsing color");
                }
            }
        }
        // Both default when absent, to size 0 and weight "", and toJson then skips them.
        setFontSize(jsonObject.optInt("mstr-font-size"));
        setFontWeight(jsonObject.optString("mstr-font-weight"));
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject jsonObj = new JSONObject();

            if (getFontColor() != 0) {
                jsonObj.put("fontColor", getFontColor());
            }

            if (getFontSize() != 0) {
                jsonObj.put("mstr-font-size", getFontSize());
            }

            if (!TextUtils.isEmpty(getFontWeight())) {
                jsonObj.put("mstr-font-weight", getFontWeight());
            }

            if (getBackground() != 0) {
                jsonObj.put("fontBackground", getBackground());
            }

            if (dividerColor != 0) {
                jsonObj.put("dividerColor", dividerColor);
            }

            return jsonObj;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return null;
        }
    }

    public int getDividerColor() {
        return dividerColor;
    }
}
