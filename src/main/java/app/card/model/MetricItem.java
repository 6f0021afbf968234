/*
 * Holds one metric's values for a card node. load picks the definition by index from the "mi" key
 * and reads the raw value, the already formatted text and the threshold index. CardNode reads text
 * through resolveItem, uses getId as the item key, and uses thresholdIndex for body threshold
 * selections.
 */
package app.card.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONObject;

import app.hyper.model.TypedComponent;

public class MetricItem extends CardItem {

    MetricDef metric;
    double rawValue;
    String formattedValue;
    int thresholdIndex;

    public MetricItem(List<MetricDef> metricDefs, JSONObject obj) {
        load(metricDefs, obj);
    }

    @Override
    public String resolveItem(TypedComponent item) {
        if (item == null || TextUtils.isEmpty(item.type))
            return null;

        String s = null;
        // MetricValue yields the preformatted "fv" string; rawValue is not used for display here.
        if (TextUtils.equals(item.type, "MetricValue"))
            s = formattedValue;
        else if (TextUtils.equals(item.type, "ObjectName"))
            s = metric.name;
        return s;
    }

    @Override
    public String getId() {
        // Needs a successful load; when load returned early, metric is null and this throws.
        return metric.id;
    }

    public void load(List<MetricDef> metricDefs, JSONObject obj) {
        if (metricDefs == null || metricDefs.size() == 0 || obj == null || obj.length() == 0)
            return;

        // "mi" defaults to 0 when absent; an index outside the list makes List.get throw.
        int metricIdx = obj.optInt("mi");
        metric = metricDefs.get(metricIdx);

        // optDouble gives NaN when "rv" is absent or not a number.
        rawValue = obj.optDouble("rv");

        formattedValue = obj.optString("fv");

        thresholdIndex = obj.optInt("ti", -1);
    }
}
