/*
 * Holds one immutable text set in the constructor; a null passes through unchanged.
 */
package app.widget.data;

/**
 * Data of a text widget (and of a panel's text row): the text shown.
 */
public class TextWidgetData extends WidgetData {

    private final String text;

    public TextWidgetData(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
