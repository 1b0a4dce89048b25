/*
 * Overlays a splash image on the Unity player view when the activity is created, and removes it
 * after a fade sequence or when the activity is destroyed. onShowSplash adds an ImageView sized to
 * the full display and fades it in. When the fade-in ends, a fade-out starts, and the end of that
 * fade-out removes the view. onHideSplash tears the overlay down early on the UI thread. Both
 * paths share bgView and fadeOutAnim, and a null bgView means no overlay is attached.
 */
package com.zalronix.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.qk.game.MainActivity;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

public class SHMainActivity extends MainActivity {
    public static Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, and the splash is shown afterwards because onShowSplash relies
        // on mUnityPlayer and UnityPlayer.currentActivity.
        mActivity = this;
        this.onShowSplash();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.onHideSplash();
    }

    /**
     * Non-null only while the overlay is attached; onShowSplash also checks it so a second overlay
     * is never added.
     */
    private ImageView bgView = null;
    private Animation fadeOutAnim = null;

    public void onShowSplash() {
        if (bgView != null) return;

        try {
            Resources res = UnityPlayer.currentActivity.getResources();

            bgView = new ImageView(UnityPlayer.currentActivity);
            // The drawable is found by name, so the image must ship as a resource called
            // splash_start. If no such resource exists, getIdentifier returns 0 and the view gets
            // no background.
            int resId = res.getIdentifier("splash_start", "drawable", UnityPlayer.currentActivity.getPackageName());
            bgView.setBackgroundResource(resId);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // Starts from the display metrics, which can leave out system bars, and replaces them
            // with the raw size where the platform offers one.
            int screenWidth = res.getDisplayMetrics().widthPixels;
            int screenHeight = res.getDisplayMetrics().heightPixels;
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                if (metrics != null) {
                    // On API 14 to 16, getRawWidth and getRawHeight are hidden methods, so
                    // reflection is used to reach them. Any failure keeps the metrics values.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                            && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        try {
                            Method mGetRawW = Display.class.getMethod("getRawWidth");
                            screenWidth = (Integer) mGetRawW.invoke(display);

                            Method mGetRawH = Display.class.getMethod("getRawHeight");
                            screenHeight = (Integer) mGetRawH.invoke(display);
                        } catch (Exception e) {
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // From API 17, getRealSize reports the full display size, including the
                        // areas used by system decorations.
                        try {
                            Point realSize = new Point();
                            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);

                            screenWidth = realSize.x;
                            screenHeight = realSize.y;
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // The overlay is added at the computed pixel size. For example, it would be 1080 by
            // 2340 on a phone whose metrics report a shorter height because the navigation bar is
            // excluded.
            mUnityPlayer.addView(bgView, screenWidth, screenHeight);

            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setInterpolator(new DecelerateInterpolator());
            // The fade-in runs 3500 ms from fully transparent, and only its end starts the 6000 ms
            // fade-out. Unless hidden earlier, the overlay stays on screen about 9.5 seconds.
            anim.setDuration(3500);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // bgView is already null here if onHideSplash ran during the fade-in.
                    if (bgView != null) {
                        fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
                        fadeOutAnim.setInterpolator(new DecelerateInterpolator());
                        fadeOutAnim.setDuration(6000);
                        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Rechecked because onHideSplash may have removed the view while
                                // the fade-out was running.
                                if (bgView != null) {
                                    bgView.clearAnimation();
                                    mUnityPlayer.removeView(bgView);
                                    bgView = null;
                                    fadeOutAnim = null;
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        bgView.startAnimation(fadeOutAnim);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            bgView.startAnimation(anim);
        } catch (Exception ex) {
            Log.e("com.zalronix.sszm", "SHMainActivity.onShowSplash:" + ex.getMessage());
        }
    }

    public void onHideSplash() {
        try {
            if (bgView == null) {
                return;
            }

            // The teardown is posted to the UI thread because view changes must happen there. The
            // null checks are repeated inside because bgView can change before the runnable runs.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fadeOutAnim != null) {
                        fadeOutAnim.cancel();
                    }

                    if (bgView != null) {
                        bgView.clearAnimation();

                        mUnityPlayer.removeView(bgView);
                        bgView = null;
                        fadeOutAnim = null;
                    }
                }
            });
        } catch (Exception ex) {
            Log.e("com.zalronix.sszm", "SHMainActivity.onHideSplash:" + ex.getMessage());
        }
    }
}
