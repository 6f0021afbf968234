/*
 * Base for JSON-backed components identified by a "type" string: the constructor parses it,
 * subclasses name their type through getType, and toJson writes it back.
 */
package app.hyper.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public abstract class TypedComponent {
    public String type;

    public TypedComponent(JSONObject json) {
        // parseJson can be overridden and runs from this constructor, before subclass field
        // initializers, so an override sees those fields unset.
        parseJson(json);
    }

    protected void parseJson(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        type = json.optString("type");
    }

    public abstract String getType();

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            return json;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }

        return null;
    }
}
