/*
 * A picker wheel that keeps one selected index into its adapter and draws that item with two
 * neighbours on each side, one row of 1.6 text heights each, centred on the view's middle. A
 * vertical drag moves the selection by whole rows through setCurrentItem, which wraps the index
 * when cyclic and otherwise ignores indexes past the ends. An adapter must be set before anything
 * is drawn or the value is read.
 */
package com.lanronia.PonderApp.special.datetimepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A vertical wheel of items: the selected one is drawn in the middle, its neighbours above and
 * below; dragging moves the selection one item per row height, wrapping round when cyclic.
 */
public class WheelView extends View {

    /**
     * Rows drawn, the centre included; it is also the number of rows the measured height asks for.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * setCurrentItem only stores indexes within the adapter's range; setAdapter leaves this value
     * unchanged.
     */
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        if (cyclic) {
            // The double modulo also wraps negative indexes. With count 12, -1 becomes (-1 % 12 +
            // 12) % 12 = 11, and 13 becomes 1.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            // A request out of range is dropped whole. From item 10 of 12, a 3-step drag leaves
            // the selection at 10, not 11.
            return;
        }
        currentItem = index;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * The wheel steps from item to item without an animation, so it has no use for the
     * interpolator.
     */
    public void setInterpolator(Interpolator interpolator) {
    }

    public String getCurrentItemValue() {
        return adapter.getItem(currentItem);
    }

    private float rowHeight() {
        return paint.getTextSize() * 1.6f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the width of "0" times the longest item plus two. For example, a longest
        // item of 4 characters gives room for 6 digit widths.
        int width = adapter == null ? 0 : (int) (paint.measureText("0") * (adapter.getMaximumLength() + 2));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize((int) (rowHeight() * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        float middle = getHeight() / 2f;
        // Integer division makes the offsets run from -2 to 2.
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            // When cyclic, the first item's upper neighbours are the last items; otherwise rows
            // before the first or after the last stay blank.
            if (cyclic) index = ((index % count) + count) % count;
            if (index < 0 || index >= count) continue;
            paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
            // Adding a third of the text size to the row line roughly centres the glyphs
            // vertically on it.
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, middle + offset * rowHeight() + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming the press is needed to receive the move events that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging upward gives positive steps, moving to later items. With a row height
                // of 32, a 70 px upward drag gives 2 steps.
                int steps = (int) ((lastY - event.getY()) / rowHeight());
                if (steps != 0) {
                    setCurrentItem(currentItem + steps);
                    // Only the rows used are taken off lastY; in the example 6 px carry over, so
                    // slow drags add up.
                    lastY -= steps * rowHeight();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
