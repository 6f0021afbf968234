/*
 * Wraps the given list itself, not a copy, in a public mutable field.
 */
package app.hyper.model;

import java.util.List;

/**
 * Values of a card's copy action selections, one per selection, stored as Gson JSON.
 */
public class DynamicValues {

    public List<String> values;

    public DynamicValues(List<String> values) {
        this.values = values;
    }
}
