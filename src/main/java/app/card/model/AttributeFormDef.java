/*
 * Holds one attribute form definition: the common name, id and type, plus its dataType string,
 * which is empty when the key is absent.
 */
package app.card.model;

import org.json.JSONObject;

public class AttributeFormDef extends BaseDef {
    public String dataType;

    public AttributeFormDef(JSONObject o) {
        super(o);
    }

    @Override
    protected void readFields(JSONObject obj) {
        if(obj == null || obj.length() == 0)
            return;

        super.readFields(obj);

        dataType = obj.optString("dataType");
    }
}
