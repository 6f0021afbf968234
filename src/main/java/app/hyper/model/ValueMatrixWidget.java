/*
 * Holds a value-matrix widget as template row and column numbers, a cell mode, a show flag and a
 * list of label/value pairs. These are parsed from a JSON string and written back under the same
 * keys. No fallback input keys are read, and the cell mode and template numbers can be changed
 * through setters after parsing.
 */
package app.hyper.model;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

public class ValueMatrixWidget extends WidgetConfig {

    private int templateRow;
    private int templateColumn;

    private String cellMode;

    ValueMatrixWidget() {
        // Only this package-private constructor sets the default type; the string constructor
        // relies on parseJson reading "widgetType".
        widgetType = "value-matrix";
    }

    private void parseJson(JSONObject json) {
        if (json == null || json.length() == 0) {
            return;
        }
        componentId = json.optString("componentId");
        widgetType = json.optString("widgetType");
        // Missing keys give false, an empty string or zero, overwriting inherited values.
        show = json.optBoolean("show");
        cellMode = json.optString("cellMode");
        templateColumn = json.optInt("templateColumn");
        templateRow = json.optInt("templateRow");
        // layout
        JSONArray arrLayout = json.optJSONArray("layout");
        // data is reset to an empty list on every parse, even when "layout" is missing, so it is
        // non-null after any non-empty input.
        data = new ArrayList<>();
        if (arrLayout != null && arrLayout.length() > 0) {
            for (int i = 0; i < arrLayout.length(); i++) {
                JSONObject jsonItem = arrLayout.optJSONObject(i);
                // Every array position yields a pair, keeping the list the same length as the
                // array.
                LabelValuePair pair = new LabelValuePair(jsonItem);
                data.add(pair);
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
            // Zero template numbers are omitted on output, and parseJson reads a missing one back
            // as zero, so they round-trip.
            if (templateColumn != 0) {
                json.put("templateColumn", templateColumn);
            }
            json.put("show", show);
            json.put("cellMode", cellMode);
            if (templateRow != 0) {
                json.put("templateRow", templateRow);
            }
            if (componentId != null) {
                json.put("componentId", componentId);
            }

            if (data != null && data.size() > 0) {
                JSONArray array = new JSONArray();
                for (LabelValuePair pair : data) {
                    array.put(pair.toJson());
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

    public int getTemplateColumn() {
        return templateColumn;
    }

    public int getTemplateRow() {
        return templateRow;
    }

    public void setCellMode(String cellMode) {
        this.cellMode = cellMode;
    }

    public void setTemplateColumn(int templateColumn) {
        this.templateColumn = templateColumn;
    }

    public void setTemplateRow(int templateRow) {
        this.templateRow = templateRow;
    }

    public ValueMatrixWidget(String dataJonString) {
        if (TextUtils.isEmpty(dataJonString)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(dataJonString);
            parseJson(json);

        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }

    }
}
