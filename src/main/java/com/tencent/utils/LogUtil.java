package com.tencent.utils;

import android.util.Log;

/** Logs under the tag's name, prefixed with the simple class name of the object that logs. */
public class LogUtil {
    public static void Log(Object owner, LogTag tag, String message) {
        // The owner must not be null, since its class name prefixes the message.
        Log.d(tag.name(), owner.getClass().getSimpleName() + ": " + message);
    }

    public static void LogError(Object owner, LogTag tag, String message) {
        // Error level; AppTest expects this level under the Ui tag.
        Log.e(tag.name(), owner.getClass().getSimpleName() + ": " + message);
    }
}
