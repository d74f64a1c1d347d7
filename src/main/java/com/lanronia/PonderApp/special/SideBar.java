/*
 * An index bar that draws its labels in equal rows down its height and maps a touch's Y to a row.
 * Each touch or drag over a row reports that label to the listener and shows it in the overlay
 * text view; lifting or cancelling the touch hides the overlay. Both the listener and the overlay
 * are optional.
 */
package com.lanronia.PonderApp.special;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lanronia.PonderApp.common.FontHelp;

/**
 * A column of labels; touching one reports it and shows it large in the overlay text view.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final String[] letters;
    private OnTouchingLetterChangedListener listener;
    private TextView overlay;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, String[] letters) {
        super(context);
        this.letters = letters;
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(24 * FontHelp.ratio);
    }


    public void setTextView(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bar asks for 1.4 text heights per label, and resolveSize lets the parent cap or fix
        // that height.
        int lineHeight = (int) (paint.getTextSize() * 1.4f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(lineHeight * letters.length, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rows are spread over the height the bar actually got, so labels stay evenly spaced
        // whatever the parent allowed. Math.max avoids dividing by zero when there are no labels.
        float lineHeight = getHeight() / (float) Math.max(1, letters.length);
        for (int i = 0; i < letters.length; i++) {
            // Putting the baseline at 0.8 of the row lets the letters sit inside their row rather
            // than above it.
            canvas.drawText(letters[i], getWidth() / 2f, lineHeight * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 520, 26 labels and a touch at y=130 give 130/520*26 = 6.5, truncated to
        // row 6. Touches above or below the bar give out-of-range indexes, which are ignored.
        int index = (int) (event.getY() / getHeight() * letters.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (overlay != null) overlay.setVisibility(INVISIBLE);
        } else if (index >= 0 && index < letters.length) {
            if (listener != null) listener.onTouchingLetterChanged(letters[index]);
            if (overlay != null) {
                overlay.setText(letters[index]);
                overlay.setVisibility(VISIBLE);
            }
        }
        // Every event is claimed, so the bar keeps receiving the move events of a drag.
        return true;
    }
}
