/*
 * Base type for a widget's styling: subclasses supply toJson, and the parsers fill in the
 * component id and widget type after construction.
 */
package app.hyper.model;

import org.json.JSONObject;

/**
 * Base of the widget format classes: the component it styles, that component's widget type, and
 * its JSON form as stored in the TorviViaFormat table.
 */
public abstract class WidgetFormat {

    private String componentId;
    private String widgetType;

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    /**
     * Reads the same field as getWidgetType, which is null until setWidgetType is called.
     */
    public String getType() {
        return widgetType;
    }

    public abstract JSONObject toJson();
}
