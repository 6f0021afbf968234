package app.hyper.model;

import org.json.JSONObject;

/**
 * Creates the data object of a body or footer widget, from its definition or from stored JSON.
 */
public class WidgetDataFactory {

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
            case "image": data = new ImageWidgetItemData(((ImageWidget) widget).target); break;
            default: return null;
        }
        data.setComponentId(widget.getComponentId());
        return data;
    }

    public static WidgetConfig fromJson(JSONObject json) {
        String s = json.toString();
        switch (json.optString("widgetType")) {
            case "value-matrix": return new ValueMatrixWidget(s);
            case "text": return new TextWidget2(s);
            case "donut": return new DonutWidget(s);
            case "value-pair-list": return new ValuePairListWidget2(s);
            case "h-list": return new HorizontalListWidget(s);
            case "v-list": return new ListWidget(s);
            case "panel": return new PanelWidget(s);
            default: return null;
        }
    }
}
