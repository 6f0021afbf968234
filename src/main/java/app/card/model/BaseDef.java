/*
 * Holds the name, id and type shared by every definition read from JSON. The constructor calls the
 * overridable readFields, so a subclass override runs before the subclass's own field
 * initializers; a subclass field with an initializer would overwrite what readFields set.
 */
package app.card.model;

import org.json.JSONObject;

public abstract class BaseDef {
    public String type;
    public String name;
    public String id;

    public BaseDef(JSONObject obj) {
        readFields(obj);
    }

    protected void readFields(JSONObject obj) {
        if (obj == null || obj.length() == 0)
            return;

        // optString gives an empty string for a missing key, so these fields are null only when
        // the whole object is null or empty.
        name = obj.optString("name");
        id = obj.optString("id");
        type = obj.optString("type");
    }
}
