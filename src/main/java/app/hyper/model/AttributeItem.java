/*
 * Describes a component identified by an attribute id and an optional form id, read from JSON and
 * written back to JSON on top of the shared fields handled by TypedComponent. Reading accepts two
 * key spellings for each id. Writing always uses the first spelling, so a written object parses
 * back to the same ids.
 */
package app.hyper.model;

import android.text.TextUtils;

import com.ralrerix.android.hypersdk.logging.HyperLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributeItem extends TypedComponent {
    public String attributeId;
    public String formId;

    public AttributeItem(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getType() {
        // The attribute id doubles as this item's type.
        return attributeId;
    }

    @Override
    protected void parseJson(JSONObject jsonObject) {

        // Null or empty input leaves every field untouched, including the inherited ones, because
        // the superclass parse is skipped as well.
        if(jsonObject == null || jsonObject.length() == 0)
            return;

        super.parseJson(jsonObject);

        // attribute ID can be represented by multiple tags
        attributeId = jsonObject.optString("attributeID");
        if(TextUtils.isEmpty(attributeId))
            attributeId = jsonObject.optString("id");

        // form ID can be represented by multiple tags
        formId = jsonObject.optString("formID");
        if(TextUtils.isEmpty(formId))
            formId = jsonObject.optString("form");
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = super.toJson();

        if(jsonObject == null)
            return null;

        try {

            jsonObject.put("attributeID", attributeId);
            jsonObject.put("formID", formId);

            return jsonObject;
        }
        catch(JSONException ex){
            HyperLog.error("Error creating JSON");
        }

        return null;
    }
}
