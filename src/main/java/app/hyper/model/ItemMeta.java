package app.hyper.model;

/**
 * Read-only holder of a label, index, kind and count; the class itself never assigns these fields.
 */
public class ItemMeta {

    private String label;
    private int index;
    private String kind;
    private int count;

    public String getLabel() {
        return label;
    }

    public int getIndex() {
        return index;
    }

    public String getKind() {
        return kind;
    }

    public int getCount() {
        return count;
    }
}
