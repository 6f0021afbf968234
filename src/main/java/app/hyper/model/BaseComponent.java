/*
 * Holds three optional cell formats (main, title and link) and writes them, with the component id,
 * into one JSON object; subclasses fill the fields and replace the output with their own.
 */
package app.hyper.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class BaseComponent extends WidgetFormat {

    public CellFormat main;
    public CellFormat title;
    public CellFormat link;

    BaseComponent() {
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("componentId", getComponentId());
            if (main != null) {
                json.put("main", main.toJson());
            }
            if (title != null) {
                json.put("title", title.toJson());
            }
            if (link != null) {
                json.put("link", link.toJson());
            }

            return json;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }

        // Reached only when a put fails, so callers get null rather than a partial object.
        return null;
    }
}
