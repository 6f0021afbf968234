// Stand-in for androidx.databinding.ObservableField (the databinding runtime, which only Google's
// Maven serves): a value holder with get and set. Only the members the app calls.
package androidx.databinding;

public class ObservableField<T> {
    private T value;

    public ObservableField() {
    }

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    /**
     * Sets the value with no change notification, while the library's ObservableField calls its
     * registered property callbacks when the value changes.
     */
    public void set(T value) {
        this.value = value;
    }
}
