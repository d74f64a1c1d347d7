package com.lanronia.PonderApp.special.datetimepicker;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

    /**
     * WheelView draws nothing, and ignores setCurrentItem, while this is 0.
     */
    int getItemsCount();

    String getItem(int index);

    /**
     * The length of the longest item, used to size the wheel.
     */
    int getMaximumLength();
}
