// Stand-in for QuickSDK's error helpers: logs a throwable.
package com.quicksdk.ex;

import android.util.Log;

public class ExUtils {
    public static void printThrowableInfo(Throwable throwable) {
        Log.w("quicksdk", throwable);
    }
}
