/*
 * Component identified by a metric id, built on TypedComponent. Parsing fills the inherited fields
 * and then reads "metricID"; writing adds "metricID" to the inherited JSON. The metric id is also
 * reported as the type.
 */
package app.hyper.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class MetricItem extends TypedComponent {
    public String metricId;

    public MetricItem(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getType() {
        return metricId;
    }

    @Override
    protected void parseJson(JSONObject jsonObject) {

        if(jsonObject == null || jsonObject.length() == 0)
            return;

        super.parseJson(jsonObject);
        metricId = jsonObject.optString("metricID");
    }

    @Override
    public JSONObject toJson() {

        JSONObject jsonObject = super.toJson();

        // If the inherited serialization yields null, the whole result is null.
        if(jsonObject == null)
            return null;

        try {

            jsonObject.put("metricID", metricId);

            return jsonObject;
        }
        catch(JSONException ex){
            HyperLog.error("Error creating JSON");
        }

        return null;
    }

}
