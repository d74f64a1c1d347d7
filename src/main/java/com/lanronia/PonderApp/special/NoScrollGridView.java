package com.lanronia.PonderApp.special;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid measured at its full height, so it can sit inside a scroll view.
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a spec hold its mode, so this is the largest size AT_MOST can carry.
        // The grid then measures every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
