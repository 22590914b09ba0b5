package com.tencent.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    /** Always posts, even from the UI thread, so the work runs after everything posted before it. */
    public static void runOnUIThread(Runnable runnable) {
        // A new Handler on each call, so any thread may call this.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
