/*
 * Shows the QuickSDK splash on a transparent background; when it stops, it launches SHMainActivity
 * and finishes itself so the splash is not left on the back stack.
 */
package com.zalronix.activitys;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SHSplashActivity extends QuickSdkSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, SHMainActivity.class);
        startActivity(intent);
        this.finish();
    }
}
