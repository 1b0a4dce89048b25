// Stand-in for the Unity engine's player view: a plain FrameLayout that records the activity it is made for.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        // Unlike Unity's player, this one runs no engine and draws nothing.
        super(activity);
        currentActivity = activity;
    }
}
