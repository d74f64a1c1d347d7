/*
 * A text field that keeps a clear icon in its right compound-drawable slot only while it holds
 * text, which a text watcher tracks. A touch released over the icon column empties the field, and
 * that emptying hides the icon again through the same watcher.
 */
package com.lanronia.PonderApp.special;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An edit text with a clear icon at its right end while it holds text; a tap on the icon empties
 * it.
 */
public class ClearEditText extends EditText {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set; here the
        // icon is drawn at half its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() / 2, clearIcon.getIntrinsicHeight() / 2);
        // A field created empty starts without the icon.
        showIcon(false);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showIcon(s.length() > 0);
            }

            public void afterTextChanged(Editable s) {}
        });
    }

    private void showIcon(boolean show) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom slots are passed back unchanged, so drawables set from the
        // layout are kept.
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the right drawable's width, so this is the icon column.
        // With width 400 and total right padding 60, a release at x above 340 clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event is always passed on, so cursor placement and focus still work on a tap.
        return super.onTouchEvent(event);
    }
}
