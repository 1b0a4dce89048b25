/*
 * Checks the launch chain and the overlay that SHMainActivity lays over its Unity view. The
 * launcher is SHSplashActivity, which starts SHMainActivity and finishes. SHMainActivity's overlay
 * ImageView is sized to the display's real pixels, shows splash_start, and is removed once two
 * timed fades have run. Destroying the activity mid fade-in must take the overlay away at once and
 * leave no timer or animation behind to bring it back.
 */
package com.zalronix.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplay;

import java.time.Duration;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class SHMainActivityTest {

    /**
     * The Unity view is the first child of the content frame; while the overlay shows, it is this
     * view's child.
     */
    private static ViewGroup unityView(SHMainActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void idle(long millis) {
        // Advances Robolectric's paused main looper by the given time and runs only the tasks that
        // fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launcherOpensMainActivityAndFinishesSplash() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SHSplashActivity.class.getName(), launch.getComponent().getClassName());
        SHSplashActivity splash = Robolectric.buildActivity(SHSplashActivity.class, launch).setup().get();
        // Two simulated seconds, enough for the splash's timed stop, after which it should have
        // started the next activity and called finish.
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SHMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashCoversRealDisplayAndGoesAfterBothFades() {
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Real size covers the whole display, so the overlay must match it rather than the app
        // window's area.
        display.setRealWidth(1080);
        display.setRealHeight(2340);
        SHMainActivity activity = Robolectric.buildActivity(SHMainActivity.class).create().get();
        ImageView overlay = (ImageView) unityView(activity).getChildAt(0);
        assertEquals(1080, overlay.getLayoutParams().width);
        assertEquals(2340, overlay.getLayoutParams().height);
        // The drawable is looked up by name, so the check holds whatever resource id it is given.
        assertEquals(activity.getResources().getIdentifier("splash_start", "drawable", activity.getPackageName()),
                shadowOf(overlay.getBackground()).getCreatedFromResId());
        long start = SystemClock.uptimeMillis();
        // idle() runs every delayed task, moving the clock to each one, so after it the whole fade
        // sequence is over.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, unityView(activity).getChildCount());
        // The sum is the least simulated time the overlay may take to go.
        assertTrue(SystemClock.uptimeMillis() - start >= 3500 + 6000);
    }

    @Test
    public void destroyDuringFadeInRemovesSplashAtOnce() {
        ShadowChoreographer.setPaused(true); // holds the fade-in part way
        ActivityController<SHMainActivity> controller = Robolectric.buildActivity(SHMainActivity.class).create();
        ViewGroup unity = unityView(controller.get());
        ImageView overlay = (ImageView) unity.getChildAt(0);
        idle(1000);
        // Started but not ended shows that destroy comes mid fade-in.
        assertTrue(overlay.getAnimation().hasStarted() && !overlay.getAnimation().hasEnded());
        controller.destroy();
        // Removal happens inside destroy itself, before any looper task runs.
        assertEquals(0, unity.getChildCount());
        ShadowChoreographer.setPaused(false);
        // Letting all later frames and timers run checks that none of them restarts an animation
        // or puts the overlay back.
        idle(10000);
        assertNull(overlay.getAnimation());
        assertEquals(0, unity.getChildCount());
    }
}
