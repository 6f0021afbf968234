/*
 * Text view that keeps the full text apart from what it draws. Every setText stores the original
 * and draws a trimmed or full copy of it. toggleTrim flips the mode and redraws from the stored
 * text.
 */
package com.ralrerix.android.hyper.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that, while trimmed, shows only the first trimLength characters of its text followed
 * by "..."; toggleTrim shows the whole text and back.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final String ELLIPSIS = "...";
    private static final int DEFAULT_TRIM_LENGTH = 150;

    private CharSequence originalText;
    private boolean trim = true;
    private int trimLength = DEFAULT_TRIM_LENGTH;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        originalText = text;
        // Example: with trimLength 150, a 200-character text is drawn as its first 150 characters
        // plus "...", 153 in all. A text of 150 characters or fewer is drawn whole.
        super.setText(displayText(), type);
    }

    private CharSequence displayText() {
        if (originalText == null || !trim || originalText.length() <= trimLength) {
            return originalText;
        }
        return new SpannableStringBuilder(originalText, 0, trimLength).append(ELLIPSIS);
    }

    public void toggleTrim() {
        trim = !trim;
        // Calls the parent's setText so that the stored full text is not replaced by the trimmed
        // copy.
        super.setText(displayText(), BufferType.NORMAL);
    }

    public boolean isTrim() {
        return trim;
    }

    /**
     * Only changes the mode; the view shows it after the next setText or toggleTrim.
     */
    public void setTrim(boolean trim) {
        this.trim = trim;
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    public int getTrimLength() {
        return trimLength;
    }
}
