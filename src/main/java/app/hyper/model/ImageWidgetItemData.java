package app.hyper.model;

/**
 * Data of an image widget: the widget's target JSON (its filters and selections) and the value
 * selected for it on one card.
 */
public class ImageWidgetItemData extends WidgetConfig {

    private String json;
    private String selectedValue;

    ImageWidgetItemData(String json) {
        widgetType = "image";
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }
}
