// Stand-in for QuickSDK's error points: where an error was caught.
package com.quicksdk.ex;

public enum ExNode {
    INIT, EXIT
}
