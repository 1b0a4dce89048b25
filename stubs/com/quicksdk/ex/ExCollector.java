// Stand-in for QuickSDK's error collector: logs the error with the point where it was caught.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Throwable throwable, ExNode node) {
        Log.e("quicksdk", "error at " + node, throwable);
    }
}
