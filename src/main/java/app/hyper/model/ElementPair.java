/*
 * Holds a label/value pair of typed elements built from a JSON object whose keys come in several
 * naming schemes, each element parsed through ElementParser. The JSON constructor runs populate,
 * and toJson writes the pair back under "label" and "value" only. A reread of that output
 * therefore lands in the same two fields.
 */
package app.hyper.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class ElementPair {
    public TypedComponent label;
    public TypedComponent value;

    public ElementPair() {
    }

    /**
     * Keys are checked in a fixed order, and a later present key overwrites an earlier one. value
     * ends as the last one found of right, title, value, src, target, alt and tooltip; label ends
     * as the last of left, subtitle and label. For example, {"right":A,"tooltip":B} gives value B.
     * A present key whose element parses to null, such as one with an unknown type, still
     * overwrites the field with null.
     */
    private void populate(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        JSONObject valObj = jsonObject.optJSONObject("right");
        if (valObj != null) {
            value = ElementParser.parseElement(valObj);
        }
        valObj = jsonObject.optJSONObject("left");
        if (valObj != null) {
            label = ElementParser.parseElement(valObj);
        }

        valObj = jsonObject.optJSONObject("title");
        if (valObj != null) {
            value = ElementParser.parseElement(valObj);
        }

        valObj = jsonObject.optJSONObject("subtitle");
        if (valObj != null) {
            label = ElementParser.parseElement(valObj);
        }

        valObj = jsonObject.optJSONObject("value");
        if (valObj != null) {
            value = ElementParser.parseElement(valObj);
        }

        valObj = jsonObject.optJSONObject("label");
        if (valObj != null) {
            label = ElementParser.parseElement(valObj);
        }

        valObj = jsonObject.optJSONObject("src");
        if (valObj != null) {
            value = ElementParser.parseElement(valObj);
        }

        valObj = jsonObject.optJSONObject("target");
        if (valObj != null) {
            value = ElementParser.parseElement(valObj);
        }

        valObj = jsonObject.optJSONObject("alt");
        if (valObj != null) {
            value = ElementParser.parseElement(valObj);
        }

        valObj = jsonObject.optJSONObject("tooltip");
        if (valObj != null) {
            value = ElementParser.parseElement(valObj);
        }
    }

    public void setLabel(TypedComponent label) {
        this.label = label;
    }

    public void setValue(TypedComponent value) {
        this.value = value;
    }

    /**
     * Null members are left out. A JSONException is logged and yields null rather than a partial
     * object.
     */
    public JSONObject toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            if (label != null) {
                jsonObj.put("label", label.toJson());
            }
            if (value != null) {
                jsonObj.put("value", value.toJson());
            }

            return jsonObj;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
            return null;
        }
    }

    public ElementPair(JSONObject jsonObject) {
        this.populate(jsonObject);
    }
}
