/*
 * Holds one attribute definition and the forms it offers, read from a JSON object. The inherited
 * constructor calls the overridden readFields, which reads the common fields and then fills a map
 * from form name to form definition. findForm is the lookup that attribute items use to match
 * their form value keys.
 */
package app.card.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttributeDef extends BaseDef {

    /**
     * Keyed by form name rather than form id. When two forms share a name, the later array entry
     * replaces the earlier one. A missing or non-object entry gives a form with a null name,
     * stored under the null key.
     */
    public Map<String, AttributeFormDef> forms;

    public AttributeDef(JSONObject o) {
        super(o);
    }

    @Override
    public void readFields(JSONObject obj) {
        if (obj == null || obj.length() == 0)
            return;

        super.readFields(obj);

        JSONArray array = obj.optJSONArray("forms");
        if (array == null || array.length() == 0)
            return;

        // The map stays null when the array is absent or empty, so findForm then returns null.
        forms = new HashMap<String, AttributeFormDef>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            BaseDef def = new AttributeFormDef(o);
            forms.put(def.name, (AttributeFormDef) def);
        }
    }

    public AttributeFormDef findForm(String name) {
        return forms == null ? null : forms.get(name);
    }
}
