/*
 * Thin static wrappers over android.util.Log; the tests read these entries back through ShadowLog
 * by tag.
 */
package com.pn.sdk.utils;

import android.util.Log;

/**
 * SDK 日志，基于 android.util.Log
 */
public class PnLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
