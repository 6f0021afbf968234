/*
 * An AppCompat auto-complete field made for XML inflation; its only constructor passes the context
 * and attributes to the parent unchanged.
 */
package com.ralrerix.android.hyper.ui.login;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/** The server URL field of the add-server screen, with the servers typed before as suggestions. */
public class CustomAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
