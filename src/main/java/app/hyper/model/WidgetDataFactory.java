/*
 * Maps a widget type key to its card data class, either from a parsed template definition (create)
 * or from JSON a data object wrote earlier (fromJson). Both switch on the same keys, and an
 * unknown key yields null, so callers must skip such widgets. create copies layout settings from
 * the definition into the new object. fromJson hands the whole JSON text to each class's string
 * constructor, except for images, which are rebuilt field by field.
 */
package app.hyper.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates the data object of a body or footer widget, from its definition or from stored JSON.
 */
public class WidgetDataFactory {

    /**
     * Returns null for an unlisted type before the definition is used. For "image" the definition
     * must be an ImageWidget, since its target and alt are read from it.
     */
    public static WidgetConfig create(String widgetType, WidgetDef widget) {
        WidgetConfig data;
        switch (widgetType) {
            case "value-matrix": data = new ValueMatrixWidget(); break;
            case "text": data = new TextWidget2(); break;
            case "donut": data = new DonutWidget(); break;
            case "value-pair-list": data = new ValuePairListWidget2(); break;
            case "h-list": data = new HorizontalListWidget(); break;
            case "v-list": data = new ListWidget(); break;
            case "panel": data = new PanelWidget(); break;
            case "image": data = new ImageWidgetItemData(((ImageWidget) widget).target, ((ImageWidget) widget).alt); break;
            default: return null;
        }
        // What a list, a panel or a matrix draws by comes from its definition.
        if (data instanceof ValueMatrixWidget && widget instanceof TemplatedMatrixWidget) {
            TemplatedMatrixWidget matrix = (TemplatedMatrixWidget) widget;
            ((ValueMatrixWidget) data).setTemplateColumn(matrix.getColumnCount());
            ((ValueMatrixWidget) data).setTemplateRow(matrix.getRowCount());
            ((ValueMatrixWidget) data).setCellMode(matrix.getCellMode());
        } else if (data instanceof HorizontalListWidget && widget instanceof HorizontalListLayout) {
            ((HorizontalListWidget) data).setSize(((HorizontalListLayout) widget).getSize());
        } else if (data instanceof ListWidget && widget instanceof UnitsWidget) {
            ((ListWidget) data).setSize(((UnitsWidget) widget).getSize());
        } else if (data instanceof PanelWidget && widget instanceof PanelLayout) {
            ((PanelWidget) data).setTitle(((PanelLayout) widget).getTitle());
        }
        // Every created object carries the definition's component id, the same id WidgetParser
        // gives the widget's format.
        data.setComponentId(widget.getComponentId());
        return data;
    }

    public static WidgetConfig fromJson(JSONObject json) {
        // The whole object is passed as text, and each class's string constructor reads its own
        // fields; "h-list" and "v-list" are accepted here, unlike in WidgetFormatParser.
        String s = json.toString();
        switch (json.optString("widgetType")) {
            case "value-matrix": return new ValueMatrixWidget(s);
            case "text": return new TextWidget2(s);
            case "donut": return new DonutWidget(s);
            case "value-pair-list": return new ValuePairListWidget2(s);
            case "h-list": return new HorizontalListWidget(s);
            case "v-list": return new ListWidget(s);
            case "panel": return new PanelWidget(s);
            case "image": return storedImage(json);
            default: return null;
        }
    }

    /** An image widget as ImageWidgetItemData.toJson stores it: its id, its pairs and its alt text. */
    private static WidgetConfig storedImage(JSONObject json) {
        // The target JSON is not stored, so it comes back null. A missing "alt" gives null rather
        // than an empty string.
        ImageWidgetItemData image = new ImageWidgetItemData(null, json.optString("alt", null));
        image.setComponentId(json.optString("componentId"));
        List<LabelValuePair> pairs = new ArrayList<>();
        JSONArray data = json.optJSONArray("data");
        // A missing "data" array leaves the list empty. Each element goes to LabelValuePair as
        // optJSONObject returns it, so a non-object entry arrives as null.
        for (int i = 0; data != null && i < data.length(); i++) {
            pairs.add(new LabelValuePair(data.optJSONObject(i)));
        }
        image.setData(pairs);
        return image;
    }
}
