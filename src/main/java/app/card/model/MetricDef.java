/*
 * Holds one metric definition: the common fields, min and max (both 0 when absent), and number
 * formatting. Formatting is created only when a numberFormatting object is present.
 */
package app.card.model;

import org.json.JSONObject;

public class MetricDef extends BaseDef {

    public int min;
    public int max;
    public NumberFormatting formatting;

    public MetricDef(JSONObject o) {
        super(o);
    }

    @Override
    public void readFields(JSONObject obj) {
        if (obj == null || obj.length() == 0)
            return;

        super.readFields(obj);

        min = obj.optInt("min");
        max = obj.optInt("max");

        JSONObject formattingObj = obj.optJSONObject("numberFormatting");
        if (formattingObj != null) {
            formatting = new NumberFormatting();
            // An empty formatting object still creates a NumberFormatting, but leaves its fields
            // at their defaults.
            formatting.parseFormatting(formattingObj);
        }
    }
}
