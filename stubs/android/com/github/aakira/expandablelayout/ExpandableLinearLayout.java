/*
 * Stand-in for ExpandableLinearLayout of the expandablelayout library (com.github.aakira), which no
 * package registry here serves. It has only what the app uses: a LinearLayout usable in layouts
 * whose toggle() expands it when collapsed and collapses it when expanded, by visibility and
 * without animation. It starts collapsed (hidden) until the first toggle, like the filter panels
 * that use it.
 */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
