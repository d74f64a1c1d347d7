package com.lanronia.PonderApp.common;

import android.app.Activity;
import android.util.DisplayMetrics;

public class FontHelp {

    /**
     * Screen width against a 480 px wide design; sizes drawn in code are multiplied by it.
     */
    public static float ratio = 1f;

    public static void setRatio(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // A 720 px wide screen gives 1.5. This must run before any size is computed from ratio.
        ratio = metrics.widthPixels / 480f;
    }
}
