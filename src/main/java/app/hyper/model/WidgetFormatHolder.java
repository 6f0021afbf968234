/*
 * Wraps a widget format together with copies of its component id and widget type taken at
 * construction. The setters change only these copies, not the format. format must be non-null.
 */
package app.hyper.model;

public class WidgetFormatHolder {
    private String componentId;
    private String widgetType;

    public WidgetFormatHolder(WidgetFormat format) {
        componentId = format.getComponentId();
        widgetType = format.getWidgetType();
        this.format = format;
    }

    public String getComponentId() {
        return componentId;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public WidgetFormat format;
}
