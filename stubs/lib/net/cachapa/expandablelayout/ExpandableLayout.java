package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for net.cachapa's ExpandableLayout (no registry here serves it), with the members the
 * app calls: a frame whose children show when it is expanded and are gone when it is collapsed.
 * It does not animate; the duration is only kept.
 */
public class ExpandableLayout extends FrameLayout {
    private int duration = 300;
    /**
     * Starts expanded and ignores the layout's XML attributes, while the library reads
     * el_expanded, which defaults to collapsed.
     */
    private float expansion = 1f;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isExpanded() {
        return expansion > 0f;
    }

    public void expand() {
        setExpansion(1f);
    }

    public void collapse() {
        setExpansion(0f);
    }

    public void toggle() {
        setExpansion(isExpanded() ? 0f : 1f);
    }

    /** 0 collapsed, 1 expanded. */
    public void setExpansion(float expansion) {
        this.expansion = expansion;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(expansion > 0f ? VISIBLE : GONE);
    }

    @Override
    public void onViewAdded(android.view.View child) {
        super.onViewAdded(child);
        child.setVisibility(isExpanded() ? VISIBLE : GONE);
    }
}
