/*
 * Keeps the given list itself, not a copy, so changes the caller makes to it show through
 * getItems.
 */
package app.widget.data;

import java.util.List;

import data.value.ValuePairData;

/**
 * Data of a value-pair list widget: its label and value rows.
 */
public class ValuePairWidgetData extends WidgetData {

    private final List<ValuePairData> items;

    public ValuePairWidgetData(List<ValuePairData> items) {
        this.items = items;
    }

    public List<ValuePairData> getItems() {
        return items;
    }
}
