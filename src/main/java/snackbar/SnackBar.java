/*
 * Wraps one inflated snack_bar view that stays attached to the parent for the bar's lifetime. A
 * Builder collects the icon, title, message and click action, and apply copies them onto the view.
 * show makes the view visible and schedules dismiss after duration milliseconds; release takes the
 * view out of its parent. Subclasses reuse all of this and only fix the types of make and Builder.
 */
package snackbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrerix.android.hyper.R;

/**
 * A bar at the bottom of a screen: an icon glyph or a title action, and a message. It is added,
 * hidden, to its parent by make; apply sets what it shows, show reveals it for its duration.
 */
public class SnackBar {

    private final View view;
    private final int duration;
    /**
     * Kept as one Runnable field because removeCallbacks matches by instance; a fresh method
     * reference each time would never cancel the pending hide.
     */
    private final Runnable hide = this::dismiss;

    /** What the bar shows; the action, when set, runs on a tap of the title. */
    public static class Builder<B extends Builder<B>> {
        private String icon;
        private String title;
        private String message;
        private View.OnClickListener action;

        public B setIcon(String icon) {
            this.icon = icon;
            return self();
        }

        public B setTitle(String title) {
            this.title = title;
            return self();
        }

        public B setMessage(String message) {
            this.message = message;
            return self();
        }

        public B setAction(View.OnClickListener action) {
            this.action = action;
            return self();
        }

        /**
         * Lets subclass builders chain in their own type. The cast holds because each subclass
         * declares its Builder with itself as B.
         */
        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }
    }

    protected SnackBar(ViewGroup parent, int duration) {
        this.duration = duration;
        // Inflating against parent without attaching gives the view the parent's layout params;
        // addView then attaches it once, at construction.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.snack_bar, parent, false);
        parent.addView(view);
    }

    public static SnackBar make(ViewGroup parent, int duration) {
        return new SnackBar(parent, duration);
    }

    public void apply(Builder<?> builder) {
        TextView icon = view.findViewById(R.id.snack_bar_icon);
        TextView title = view.findViewById(R.id.snack_bar_action);
        icon.setText(builder.icon);
        // A null icon or title hides that view, so a bar without a title shows no tappable action.
        // The message is set even when it is null.
        icon.setVisibility(builder.icon == null ? View.GONE : View.VISIBLE);
        title.setText(builder.title);
        title.setVisibility(builder.title == null ? View.GONE : View.VISIBLE);
        // Set on every apply, so applying a builder without an action replaces any earlier
        // listener with null.
        title.setOnClickListener(builder.action);
        ((TextView) view.findViewById(R.id.snack_bar_message)).setText(builder.message);
    }

    public void show() {
        // Cancelling first restarts the timer on a repeated show. With a duration of 3000, a bar
        // shown at 0 and again at 2000 hides at 5000, not 3000.
        view.removeCallbacks(hide);
        view.setVisibility(View.VISIBLE);
        view.postDelayed(hide, duration);
    }

    public void dismiss() {
        // Also cancels any pending timed hide, so an early dismiss is not followed by a stale one.
        view.removeCallbacks(hide);
        view.setVisibility(View.GONE);
    }

    /** Releases the bar with its screen: hides it and takes it out of its parent. */
    public void release() {
        dismiss();
        // The check skips removal when the view has no parent, as after an earlier release.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
