/*
 * Parses the text style of a widget label (color, font size and weight, alignment and width) from
 * a JSON string and writes it back as JSON. Color comes from a "color" string when present,
 * otherwise from the integer "fontColor". toJson writes only "fontColor", so a written style reads
 * back through that fallback. toJson omits every field that is still at its unset value.
 */
package app.hyper.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Text format of a widget label: color, font size and weight,
 * alignment and width
 */

public class TextStyle {

    private int color;
    private int fontSize;
    private String fontWeight;
    private String textAlign;
    /**
     * -1 marks a width that was never set or could not be parsed; a parsed 0 is still written by
     * toJson.
     */
    private int width = -1;

    public TextStyle(String dataJonString) {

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

        String fontColor = jsonObject.optString("color");
        try {
            if(!TextUtils.isEmpty(fontColor)) {
                // "#00FF00" parses as RGB, and any other "#" form such as "#0F0" becomes opaque
                // black. A plain decimal such as "255" is used as the color int directly.
                if (fontColor.startsWith("#")) {
                    if (fontColor.length() == 7)
                        color = Color.parseColor(fontColor); // RGB
                    else
                        color = Color.parseColor("#000000");
                } else
                    color = Integer.valueOf(fontColor);
            }
            else {
                color = jsonObject.optInt("fontColor");
            }

        } catch (IllegalArgumentException e) {
            // Covers NumberFormatException from Integer.valueOf and unknown names from
            // Color.parseColor. The color then stays 0, and toJson omits it.
            HyperLog.error("Error parsing color");
        }

        parseTextAlign(jsonObject);

        fontSize = jsonObject.optInt("mstr-font-size");
        fontWeight = jsonObject.optString("mstr-font-weight");
        // Checking has first keeps width at -1 when the key is absent, instead of logging a parse
        // error for the empty string optString would return.
        if (jsonObject.has("width")) {
            String widthString = jsonObject.optString("width");
            if (widthString != null) {
                // "50%" becomes 50, so percent and plain widths are stored alike; non-numeric text
                // is logged and leaves width unset.
                if (widthString.contains("%")) {
                    widthString = widthString.substring(0, widthString.length()-1);
                }
                try {
                    width = Integer.parseInt(widthString);
                } catch (NumberFormatException e) {
                    HyperLog.error("Error parsing width");
                }
            }

        }
    }

    /**
     * Only a non-empty value replaces textAlign, so it stays null when the key is missing and
     * toJson then leaves it out.
     */
    private void parseTextAlign(JSONObject jsonObject) {

        String textAlignString = jsonObject.optString("text-align");
        if(!TextUtils.isEmpty(textAlignString)) {
            textAlign = textAlignString;
        }
    }

    public int getColor() {
        return color;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getFontWeight() {
        return fontWeight;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public int getWidth() {
        return width;
    }

    public JSONObject toJson() {

        try {

            JSONObject jsonObject = new JSONObject();

            if(color != 0)
                jsonObject.put("fontColor", color);

            if(fontSize != 0)
                jsonObject.put("mstr-font-size", fontSize);

            if(!TextUtils.isEmpty(fontWeight))
                jsonObject.put("mstr-font-weight", fontWeight);

            if (width != -1)
                jsonObject.put("width", width);

            if (textAlign != null)
                jsonObject.put("text-align", textAlign);

            return jsonObject;
        }
        catch(JSONException ex){
            HyperLog.error("Error creating JSON");
        }

        return null;
    }

}
