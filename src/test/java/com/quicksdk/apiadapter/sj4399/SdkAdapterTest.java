/*
 * Checks the 4399 channel adapter under Robolectric. init reads screenOrientation and
 * channel_app_key from AppConfig, sets a config on OperateCenter, initialises it and reports to
 * QuickSDK's init notifier. exit asks OperateCenter for its quit dialog and reports to the exit
 * notifier. Recorder turns each report into a string in the shared heard list, so calls from both
 * notifiers appear in order. AppConfig, QuickSDK and OperateCenter are process-wide singletons, so
 * restore undoes each test's changes, and OperateCenter's initiated flag carries over between
 * tests until the next init.
 */
package com.quicksdk.apiadapter.sj4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;

import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkAdapterTest {
    /**
     * One list for both notifiers, so a test can see which reports arrived and in what order.
     */
    private final List<String> heard = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AppConfig settings = AppConfig.getInstance();
    /**
     * The shipped values, read when the test instance is built, so that restore can put them back
     * after tests that overwrite them.
     */
    private final String orientation = settings.getConfigValue("screenOrientation");
    private final String gameKey = settings.getConfigValue("channel_app_key");

    class Recorder implements InitNotifier, ExitNotifier {
        @Override
        public void onSuccess() {
            heard.add("success");
        }

        @Override
        public void onFailed(String message, String trace) {
            // Joins with '|', so an empty trace leaves the string ending in '|', which
            // missingOrientationIsReportedWithExceptionMessage relies on.
            heard.add(message + "|" + trace);
        }
    }

    @Before
    public void registerNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new Recorder());
        QuickSDK.getInstance().setExitNotifier(new Recorder());
    }

    @After
    public void restore() {
        QuickSDK.getInstance().setInitNotifier(null);
        QuickSDK.getInstance().setExitNotifier(null);
        settings.setConfigValue("screenOrientation", orientation);
        settings.setConfigValue("channel_app_key", gameKey);
    }

    /**
     * An empty key makes OperateCenter.init take its error path and also leaves OperateCenter
     * uninitiated for a later exit.
     */
    private void failInit() {
        settings.setConfigValue("channel_app_key", "");
        SdkAdapter.getInstance().init(activity);
    }

    @Test
    public void initSetsConfigAndNotifiesSuccess() {
        SdkAdapter.getInstance().init(activity);
        OperateCenterConfig config = OperateCenter.getInstance().getConfig();
        // The shipped orientation name must be either a landscape name or one that falls through
        // to the landscape default.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, config.getOrientation());
        assertEquals(gameKey, config.getGameKey());
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void quitOnExitDialogNotifiesSuccess() {
        SdkAdapter.getInstance().init(activity);
        // Drops the success report from init so that only the report from exit is checked.
        heard.clear();
        SdkAdapter.getInstance().exit(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the button's listener posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("success"), heard);
    }

    @Test
    public void orientationNamesMapIgnoringCaseElseLandscape() {
        // Case is ignored, so PORTRAIT and SensorPortrait still map; reverseLandscape has no
        // mapping and falls back to landscape.
        String[] names = {"PORTRAIT", "sensorlandscape", "SensorPortrait", "reverseLandscape"};
        int[] expected = {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
        for (int i = 0; i < names.length; i++) {
            settings.setConfigValue("screenOrientation", names[i]);
            // Each init sets a fresh config, so the orientation read back is the one just set.
            SdkAdapter.getInstance().init(activity);
            assertEquals(names[i], expected[i], OperateCenter.getInstance().getConfig().getOrientation());
        }
    }

    @Test
    public void missingOrientationIsReportedWithExceptionMessage() {
        // Removes the key, which makes init fail on it; the failure is reported with the
        // exception's message, which names the key, and an empty trace.
        settings.setConfigValue("screenOrientation", null);
        SdkAdapter.getInstance().init(activity);
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).contains("screenOrientation") && heard.get(0).endsWith("|"));
    }

    @Test
    public void sdkInitErrorIsReportedAsCode1() {
        failInit();
        // The adapter reports the failure with message 1 and OperateCenter's error text, no game
        // key, as the trace.
        assertEquals(List.of("1|no game key"), heard);
    }

    @Test
    public void exitBeforeSuccessfulInitReportsError() {
        failInit();
        heard.clear();
        // OperateCenter is still uninitiated from failInit, so no dialog appears and its not
        // initiated error comes back under code 1.
        SdkAdapter.getInstance().exit(activity);
        assertEquals(List.of("1|not initiated"), heard);
    }
}
