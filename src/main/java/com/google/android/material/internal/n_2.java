package com.google.android.material.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/*
 * An {@link ImageButton} that remembers the visibility last set through
 * {@link #setVisibility(int)}.
 */
public class n_2 extends ImageButton {
    /**
     * Starts as whatever visibility the inflated attributes gave, so it is defined before any
     * setVisibility call.
     */
    private int c;

    public n_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public n_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        c = getVisibility();
    }

    /**
     * Encapsulates the call to the {@link #setVisibility(int)} method of the super class,
     * optionally writing to the {@link #c} field.
     *
     * @param visibility A Visibility type of {@code View.VISIBLE},
     *                   {@code View.INVISIBLE} or {@code View.GONE}.
     */
    public final void b(int visibility, boolean updateUserSetVisibility) {
        // Always applied to the view; only the remembered value is conditional, so internal
        // show/hide can pass false and leave the user's choice intact.
        super.setVisibility(visibility);

        if (updateUserSetVisibility) {
            c = visibility;
        }
    }

    /**
     * Returns the value of the {@link #c} field, which is the visibility last set by the user
     * of the button.
     */
    public final int getUserSetVisibility() {
        return c;
    }

    /**
     * Every public visibility change counts as user-set; internal callers go through b with false
     * instead.
     */
    @Override
    public void setVisibility(int visibility) {
        b(visibility, true);
    }
}
