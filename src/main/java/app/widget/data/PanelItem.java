/*
 * Holds one immutable title, returned by getText, the same getter name TextWidgetData uses.
 */
package app.widget.data;

/**
 * A panel's title row.
 */
public class PanelItem extends WidgetData {

    private final String title;

    public PanelItem(String title) {
        this.title = title;
    }

    public String getText() {
        return title;
    }
}
