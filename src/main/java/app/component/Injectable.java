package app.component;

/**
 * Marks a fragment that the app injects when it is created.
 */
public interface Injectable {
}
