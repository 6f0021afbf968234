/*
 * Component identified by an object id and an object type, built on TypedComponent. Parsing fills
 * the inherited fields and then reads "objectID" and "objectType"; writing adds both keys to the
 * inherited JSON. Missing keys yield empty strings.
 */
package app.hyper.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class ObjectItem extends TypedComponent {
    public String objectId;
    public String objectType;

    public ObjectItem(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getType() {
        // The reported type is the object id, not the objectType field.
        return objectId;
    }

    @Override
    protected void parseJson(JSONObject jsonObject) {

        if(jsonObject == null || jsonObject.length() == 0)
            return;

        super.parseJson(jsonObject);
        this.objectId = jsonObject.optString("objectID");
        this.objectType = jsonObject.optString("objectType");
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = super.toJson();

        if(jsonObject == null)
            return null;

        try {
            jsonObject.put("objectID", objectId);
            jsonObject.put("objectType", objectType);
            return jsonObject;
        }
        catch(JSONException ex){
            HyperLog.error("Error creating JSON");
        }

        return null;
    }

}
