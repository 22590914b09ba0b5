package com.tencent.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Tools {
    /** The height available to the app, without the system bars. */
    public static int getScreenHeight(Context context) {
        // Taken from the resources' display metrics.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The full height of the display, system bars included. */
    public static int getScreenHeightNew(Context context) {
        // Filled in by getRealMetrics below; its own starting values are never returned.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
