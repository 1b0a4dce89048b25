// Stand-in for the QuickSDK aggregator: holds the notifiers that the game registers.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

public class QuickSDK {
    private static final QuickSDK instance = new QuickSDK();
    private InitNotifier initNotifier;
    private ExitNotifier exitNotifier;

    public static QuickSDK getInstance() {
        return instance;
    }

    public InitNotifier getInitNotifier() {
        return initNotifier;
    }

    public void setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
    }

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
    }
}
