/*
 * Turns template JSON into widget definitions and formats, and reads stored definitions back.
 * parseWidgets appends to lists the caller owns, in drawing order: the widget, then its format,
 * then whatever the container's own parser adds for the widgets inside it. fromJson reverses a
 * definition's toJson and picks the subclass from the stored widget type.
 */
package app.hyper.model;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.ralrerix.android.hypersdk.logging.HyperLog;

/**
 * Parses one widget of a card template by its widget key into a definition, adding it and its
 * format to the given lists; list widgets and panels add the widgets they contain as well.
 */
public class WidgetParser {

    /**
     * An unknown type returns without touching either list. A null formats list skips format
     * creation but is still passed on to the children's parsers.
     */
    public void parseWidgets(String widgetType, String json, List<WidgetDef> widgets, List<WidgetFormat> formats) {
        WidgetDef widget;
        switch (widgetType) {
            case "value-matrix": widget = new TemplatedMatrixWidget(json); break;
            case "text": widget = new TextValueWidget(json); break;
            case "donut": widget = new SingleDonutWidget(json); break;
            case "value-pair-list": widget = new ValuePairListWidget(json); break;
            case "image": widget = new ImageWidget(json); break;
            case "h-list": widget = new HorizontalListLayout(json); break;
            case "v-list": widget = new UnitsWidget(json); break;
            case "panel": widget = new PanelLayout(json); break;
            default: return;
        }
        widget.setWidgetType(widgetType);
        widgets.add(widget);
        // The format is built from the same JSON as the definition and takes the definition's
        // component id, so both share one key.
        WidgetFormat format = formats == null ? null : WidgetFormatParser.create(widgetType, json);
        if (format != null) {
            format.setComponentId(widget.getComponentId());
            format.setWidgetType(widgetType);
            formats.add(format);
        }
        // The widgets a list or panel holds come after it, as the card view draws them inside it.
        try {
            // Each container parses the JSON string again. On a parse failure the error is only
            // logged, and the container stays in the list with its children added partly or not at
            // all.
            if (widget instanceof HorizontalListLayout) {
                ((HorizontalListLayout) widget).parseJson(new JSONObject(json), widgets, formats);
            } else if (widget instanceof UnitsWidget) {
                ((UnitsWidget) widget).populate(new JSONObject(json), widgets, formats);
            } else if (widget instanceof PanelLayout) {
                ((PanelLayout) widget).parseJson(new JSONObject(json), widgets, formats);
            }
        } catch (JSONException e) {
            HyperLog.error("Error parsing JSON");
        }
    }

    /**
     * A widget definition as a stored template holds it (its toJson). An image, a text, a panel, a
     * matrix and a list are read back as their own class, whose fields their cards are built from;
     * the others as their plain definition.
     */
    public static WidgetDef fromJson(JSONObject json) {
        WidgetDef widget;
        switch (json.optString("widgetType")) {
            case "image": widget = new ImageWidget(json.toString()); break;
            // A text's own reader takes its value elements (a fixed text); its layout is stored as is.
            case "text": widget = new TextValueWidget(json.toString()); widget.layout = new WidgetDef(json).layout; break;
            case "panel": widget = new PanelLayout(json.toString()); break;
            // A matrix's own reader takes its layout as rows of cells; the stored layout is flat.
            case "value-matrix": widget = new TemplatedMatrixWidget(json.toString()); widget.layout = new WidgetDef(json).layout; break;
            case "h-list": widget = new HorizontalListLayout(json.toString()); break;
            case "v-list": widget = new UnitsWidget(json.toString()); break;
            default: return new WidgetDef(json);
        }
        // This is set after the subclass read its JSON, so the stored top-level "componentId"
        // wins; an absent key gives an empty string.
        widget.componentId = json.optString("componentId");
        return widget;
    }
}
