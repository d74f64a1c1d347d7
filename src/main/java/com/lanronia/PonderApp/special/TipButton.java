/*
 * A clickable text view that draws a red filled dot in its top-right corner, on top of its text,
 * while setTipOn(true) is in force.
 */
package com.lanronia.PonderApp.special;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A clickable view that draws a red dot in its corner while its tip is on.
 */
public class TipButton extends TextView {

    private boolean tipOn;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        setClickable(true);
    }

    public void setTipOn(boolean on) {
        tipOn = on;
        // Redrawing makes the dot appear or vanish at once.
        invalidate();
    }

    public boolean isTipOn() {
        return tipOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipOn) {
            // The radius is a quarter of the shorter side. An 80x40 view gives r=10 and a centre
            // at (70,10), touching the top and right edges.
            float r = Math.min(getWidth(), getHeight()) / 4f;
            canvas.drawCircle(getWidth() - r, r, r, paint);
        }
    }
}
