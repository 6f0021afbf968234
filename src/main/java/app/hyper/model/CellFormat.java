/*
 * Parses cell formatting (background color, font color, font size and font weight) from a JSON
 * string and writes it back as JSON. Each color is read first from an integer key. Only when that
 * gives 0 is a string key tried, which may be a "#" hex form or a decimal integer. Because toJson
 * writes the integer keys and omits zero values, a written format parses back to the same values.
 */
package app.hyper.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background color, font color, font size and font weight parsed from JSON
 */
public class CellFormat {

    private int background;
    private int fontColor;
    private int fontSize;
    private String fontWeight;

    /**
     * Empty or malformed input leaves every field at its default: 0 for the numbers and null for
     * the weight.
     */
    public CellFormat(String dataJonString) {

        if(TextUtils.isEmpty(dataJonString))
            return;

        try {
            JSONObject jsonObject = new JSONObject(dataJonString);
            parseJson(jsonObject);
        }
        catch(JSONException ex) {
            HyperLog.error("Error parsing JSON");
        }

    }

    private void parseJson(JSONObject jsonObject) {

        if(jsonObject == null || jsonObject.length() == 0)
            return;

        background = jsonObject.optInt("fontBackground");
        // A 0 from optInt means the key is missing, not numeric, or really 0, which is fully
        // transparent black. In every case the string keys are consulted next.
        if(background == 0) {
            String backgroundStr = jsonObject.optString("background");
            if (TextUtils.isEmpty(backgroundStr))
                backgroundStr = jsonObject.optString("background-color"); // CSS property name
            try {
                if (!TextUtils.isEmpty(backgroundStr)) {
                    // "#FF0000" parses directly and "#FF000080" becomes "#80FF0000". Any other
                    // length starting with "#" falls back to opaque black.
                    if (backgroundStr.startsWith("#")) {
                        if (backgroundStr.length() == 7)
                            background = Color.parseColor(backgroundStr);
                        else if (backgroundStr.length() == 9)
                            background = Color.parseColor("#" + backgroundStr.substring(7) + backgroundStr.substring(1, 7)); // move trailing alpha to the front (ARGB)
                        else
                            background = Color.parseColor("#000000");
                    } else
                        background = Integer.valueOf(backgroundStr);
                }
            } catch (IllegalArgumentException e) {
                // Integer.valueOf throws NumberFormatException, a subclass of
                // IllegalArgumentException, so non-numeric strings land here too, along with names
                // Color.parseColor cannot read. The background then stays 0.
                HyperLog.error("Error parsing color");
            }
        }

        fontColor = jsonObject.optInt("fontColor");
        // Font color follows the background rules, except that it reads only "color" and accepts
        // only the seven-character "#RRGGBB" form. Any other "#" string becomes opaque black.
        if(fontColor == 0) {

            String fontColorStr = jsonObject.optString("color");
            try {
                if (!TextUtils.isEmpty(fontColorStr)) {
                    if (fontColorStr.startsWith("#")) {
                        if (fontColorStr.length() == 7)
                            fontColor = Color.parseColor(fontColorStr); // RGB
                        else
                            fontColor = Color.parseColor("#000000");
                    } else
                        fontColor = Integer.valueOf(fontColorStr);
                }

            } catch (IllegalArgumentException e) {
                HyperLog.error("Error parsing color");
            }
        }

        // A missing size gives 0 and a missing weight gives an empty string, and toJson leaves out
        // both.
        fontSize = jsonObject.optInt("mstr-font-size");
        fontWeight = jsonObject.optString("mstr-font-weight");
    }

    public CellFormat() {
        // create empty format
    }

    public int getBackground() {
        return background;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setFontWeight(String fontWeight) {
        this.fontWeight = fontWeight;
    }

    public JSONObject toJson() {

        try {

            JSONObject jsonObject = new JSONObject();

            if(fontColor != 0)
                jsonObject.put("fontColor", fontColor);

            if(fontSize != 0)
                jsonObject.put("mstr-font-size", fontSize);

            if(!TextUtils.isEmpty(fontWeight))
                jsonObject.put("mstr-font-weight", fontWeight);

            if(background != 0)
                jsonObject.put("fontBackground", background);

            return jsonObject;
        }
        catch(JSONException ex){
            HyperLog.error("Error creating JSON");
        }

        return null;
    }
}
