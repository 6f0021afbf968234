/*
 * Picks the format class for a widget type key. parse also copies the component id and type from
 * the JSON onto the result.
 */
package app.hyper.model;

import org.json.JSONObject;

/**
 * Builds the format of a widget or header by its widget type, from template JSON or from the JSON
 * stored in the TorviViaFormat table.
 */
public class WidgetFormatParser {

    public static WidgetFormat parse(JSONObject json) {
        // A missing "widgetType" reads as an empty string through optString, which matches no
        // case, so such JSON gives null and nothing is set.
        WidgetFormat format = create(json.optString("widgetType"), json.toString());
        if (format != null) {
            format.setComponentId(json.optString("componentId"));
            format.setWidgetType(json.optString("widgetType"));
        }
        return format;
    }

    /**
     * Returns null for unknown keys, including "h-list" and "v-list", so lists get no format of
     * their own. Callers set the component id and type afterwards.
     */
    static WidgetFormat create(String widgetType, String json) {
        switch (widgetType) {
            case "value-matrix": return new MainFormat(json);
            case "text": return new ValueFormat(json);
            case "donut": return new CircleFormat(json);
            case "value-pair-list": return new LabelValueWidget(json);
            case "image": return new LinkWidget(json);
            case "panel": return new LabeledWidgetFormat(json);
            case "header-1": return new SubtitledComponent(json);
            case "header-2": return new SimpleComponent(json);
            case "header-3": return new SectionWidget(json);
            case "header-4": return new TitledContentWidget(json);
            default: return null;
        }
    }
}
