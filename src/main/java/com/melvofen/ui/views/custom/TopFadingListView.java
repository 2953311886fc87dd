package com.melvofen.ui.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose content fades out only at its top edge; the bottom edge stays sharp.
 */
public class TopFadingListView extends ListView {

    public TopFadingListView(Context context) {
        super(context);
        setVerticalFadingEdgeEnabled(true);
    }

    public TopFadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(true);
    }

    public TopFadingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalFadingEdgeEnabled(true);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0f;
    }
}
