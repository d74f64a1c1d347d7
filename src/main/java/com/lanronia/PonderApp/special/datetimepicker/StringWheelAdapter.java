/*
 * Serves a WheelView from a fixed array of strings.
 */
package com.lanronia.PonderApp.special.datetimepicker;

/**
 * A wheel adapter over a fixed array of strings.
 */
public class StringWheelAdapter implements WheelAdapter {

    private final String[] items;

    public StringWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        return index >= 0 && index < items.length ? items[index] : null;
    }

    @Override
    public int getMaximumLength() {
        // Starting from 0 means an empty array reports a maximum length of 0.
        int max = 0;
        for (String item : items) {
            max = Math.max(max, item.length());
        }
        return max;
    }
}
