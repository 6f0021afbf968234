/*
 * Reads a value-matrix widget from a JSON string: grid size, cell mode and a flat list of cells.
 * validateJson accepts two input shapes for each part: a "template" string or separate counts, a
 * "cellMode" string or a "compact" flag, and a "layout" or "values" array of rows. toJson writes
 * one normalized shape with "columns", "rows", "cellMode" and "layout". Rows are flattened in
 * order into the inherited layout list, with null marking empty cells.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class TemplatedMatrixWidget extends WidgetDef {

    private int rowCount;
    private int columnCount;

    // "compact" or "normal"
    private String cellMode;

    TemplatedMatrixWidget() {
    }

    private void validateJson(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        String template = json.optString("template");

        if (!TextUtils.isEmpty(template)) {
            // The template is columns then rows around an uppercase X, e.g. "3X2" gives
            // columnCount 3 and rowCount 2; a lowercase "3x2" splits into one part and leaves both
            // counts at zero.
            String[] arr = template.split("X");

            if (arr != null && arr.length == 2) {
                columnCount = Integer.valueOf(arr[0]);
                rowCount = Integer.valueOf(arr[1]);
            }
        } else {
            // Missing keys give zero, and toJson then omits that count.
            columnCount = json.optInt("columns");
            rowCount = json.optInt("rows");
        }
        // cellMode
        if (json.has("cellMode")) {
            cellMode = json.optString("cellMode");
        } else {
            // Without "cellMode", a true "compact" flag maps to "compact", and anything else,
            // including a missing flag, maps to "normal".
            cellMode = json.optBoolean("compact") ? "compact" : "normal";
        }
        // layout
        JSONArray arrValues = json.optJSONArray("layout");
        if (arrValues == null) {
            arrValues = json.optJSONArray("values");
        }
        if (arrValues != null && arrValues.length() > 0) {
            // Rows are not stored separately: an input of two rows with 3 and 2 cells becomes one
            // list of 5 entries, and the row boundaries are lost.
            layout = new ArrayList<>();
            for (int i = 0; i < arrValues.length(); i++) {
                JSONArray arr = arrValues.optJSONArray(i);
                if (arr == null || arr.length() <= 0) {
                    // skip null or empty rows
                    continue;
                }

                for (int j = 0; j < arr.length(); j++) {
                    JSONObject jsonItem = arr.optJSONObject(j);
                    if (jsonItem != null && jsonItem.length() > 0) {
                        ElementPair item = new ElementPair(jsonItem);
                        layout.add(item);
                    } else {
                        // placeholder for an empty cell
                        layout.add(null);
                    }

                }

            }
        }
    }

    @Override
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            if (widgetType != null) {
                json.put("widgetType", widgetType);
            }
            if (columnCount != 0) {
                // Counts are written as the columns/rows keys read in when there is no template.
                json.put("columns", columnCount);
            }
            if (rowCount != 0) {
                json.put("rows", rowCount);
            }
            if (componentId != null) {
                json.put("componentId", componentId);
            }
            json.put("cellMode", cellMode);

            if (layout != null && layout.size() > 0) {
                JSONArray array = new JSONArray();
                for (ElementPair item : layout) {
                    // Null placeholders are written as empty objects, so serialized layout keeps
                    // empty-cell positions.
                    array.put(item != null ? item.toJson() : new JSONObject());
                }
                json.put("layout", array);
            }


            return json;

        } catch (JSONException e) {
            HyperLog.error("Error creating JSON");
        }

        return null;

    }


    public String getCellMode() {
        return cellMode;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public boolean hasLayout() {
        return (layout != null && layout.size() > 0);
    }

    /**
     * The "value-matrix" type is set before the empty check; cellMode stays null when nothing is
     * parsed.
     */
    public TemplatedMatrixWidget(String dataJonString) {
        this.widgetType = "value-matrix";
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(dataJonString);
            validateJson(json);

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }

    }
}
