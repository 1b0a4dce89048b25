/*
 * Walks the app through one launch the way the platform and its callers would, printing what it
 * sees instead of asserting. It finds the launcher activity in the manifest, lets its timed splash
 * end, builds SHMainActivity from the intent the splash started and lets the overlay's fades run.
 * Then it registers printing notifiers and drives the channel adapter's init and exit, feeds
 * StatFs with this machine's temp disk to print DeviceInfos figures, and finally puts an anonymous
 * delegate behind CoreService. Each step uses objects from the one before, so the order matters,
 * and a missing intent or view surfaces only as an exception.
 */
package com.zalronix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;

import com.pellalin.core.h.DelegateNames;
import com.pellalin.core.lib.CoreService;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.sj4399.SdkAdapter;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.zalronix.activitys.SHMainActivity;
import com.zalronix.shandroidlibrary.DeviceInfos;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The start: does what Android, Unity, QuickSDK and a service caller do with the app, printing each step. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent; it is null if no activity is declared as launcher, and
        // the next line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("started " + launcher.getSimpleName());
        // Runs every queued task, delayed ones included, so the splash's timed stop has happened
        // before the check.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        // This is null if the splash started nothing, and the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash stopped, finishing: " + splash.isFinishing() + "; it starts " + next.getComponent().getClassName());

        // Only create() here, so the overlay can be read before any fade has run.
        ActivityController<SHMainActivity> controller = Robolectric.buildActivity(SHMainActivity.class, next).create();
        SHMainActivity main = controller.get();
        // The content's first child is the Unity view, and the overlay is that view's first child,
        // the same layout that SHMainActivityTest reads.
        ViewGroup unity = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        ImageView overlay = (ImageView) unity.getChildAt(0);
        System.out.println("started SHMainActivity; overlay " + overlay.getLayoutParams().width + "x" + overlay.getLayoutParams().height
                + ", image " + main.getResources().getResourceEntryName(shadowOf(overlay.getBackground()).getCreatedFromResId()));
        // Uptime before idling; with Robolectric's paused looper, idle() moves the clock through
        // each delayed step, so the printed difference is simulated fade time, not wall time.
        long shown = SystemClock.uptimeMillis();
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("overlay gone after its fades: " + (unity.getChildCount() == 0) + " (" + (SystemClock.uptimeMillis() - shown) + " ms)");

        // A local class implementing both notifier interfaces, labelled so that the output shows
        // which notifier heard a call.
        class Printer implements InitNotifier, ExitNotifier {
            final String name;

            Printer(String name) {
                this.name = name;
            }

            @Override
            public void onSuccess() {
                System.out.println(name + " notifier heard onSuccess()");
            }

            @Override
            public void onFailed(String message, String trace) {
                System.out.println(name + " notifier heard onFailed(" + message + ", " + trace + ")");
            }
        }
        QuickSDK.getInstance().setInitNotifier(new Printer("init"));
        QuickSDK.getInstance().setExitNotifier(new Printer("exit"));
        SdkAdapter adapter = SdkAdapter.getInstance();
        // Uses the shipped AppConfig values, with which SdkAdapterTest expects the init notifier
        // to hear onSuccess.
        adapter.init(main);
        OperateCenterConfig config = OperateCenter.getInstance().getConfig();
        System.out.println("4399 config: orientation " + config.getOrientation() + ", game key " + config.getGameKey());
        System.out.println("channel SDK " + adapter.getChannelSdkVersion() + ", sub-version " + adapter.getSdkSubVersion()
                + ", exit dialog " + adapter.isShowExitDialog());
        // exit only shows the dialog; nothing is reported until a button is pressed.
        adapter.exit(main);
        System.out.println("exit dialog shown; pressing quit");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets anything the quit listener posted run before moving on.
        shadowOf(Looper.getMainLooper()).idle();

        File disk = new File(System.getProperty("java.io.tmpdir")); // this machine's disk stands for the device's data partition
        // registerStats takes block counts, hence the division of byte sizes by BLOCK_SIZE; the
        // three figures are total, free and available blocks.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        String pkg = app.getPackageName();
        // DeviceInfos reports in KiB, so with Robolectric's 4096-byte blocks each data-partition
        // figure is the block count times 4, as DeviceInfosTest shows.
        System.out.println("IsExistSDCard " + DeviceInfos.IsExistSDCard() + ", GetSystemBlockSize " + DeviceInfos.GetSystemBlockSize()
                + ", GetRemainSystemBlockSize " + DeviceInfos.GetRemainSystemBlockSize() + ", GetSDCardBlockSize " + DeviceInfos.GetSDCardBlockSize()
                + ", GetRemainSDCardBlockSize " + DeviceInfos.GetRemainSDCardBlockSize() + ", IsInstallOnSDCard " + DeviceInfos.IsInstallOnSDCard(pkg)
                + ", GetRemainBlockSize " + DeviceInfos.GetRemainBlockSize(pkg));

        // A bare anonymous Object whose methods are reachable only by name. Its onStartCommand
        // returns a primitive int where CoreServiceTest's returns Integer, and a reflective call
        // boxes either one.
        CoreService.obj = new Object() {
            final IBinder binder = new Binder();

            IBinder onBind(Intent intent) {
                return binder;
            }

            int onStartCommand(Intent intent, int flags, int startId) {
                return Service.START_NOT_STICKY;
            }

            void onDestroy() {
                System.out.println("delegate heard destroy");
            }
        };
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class).create();
        Intent marked = new Intent(app, CoreService.class).putExtra(DelegateNames.DELEGATE_EXTRA, true);
        // Sent before initiation, so START_STICKY should print, as CoreServiceTest expects.
        System.out.println("start command: " + service.get().onStartCommand(marked, 0, 1) + " (default " + Service.START_STICKY + ")");
        // Read by reflection because this class is outside com.pellalin.core.lib, where
        // CoreServiceTest reads the field directly.
        Field initiated = CoreService.class.getDeclaredField("sdk_initiated");
        initiated.setAccessible(true);
        // The same 500 × 10 ms poll as in CoreServiceTest, about 5 s at most.
        for (int i = 0; i < 500 && !initiated.getBoolean(service.get()); i++) Thread.sleep(10);
        System.out.println("start command once initiated: " + service.get().onStartCommand(marked, 0, 2) + " (delegate's " + Service.START_NOT_STICKY + ")");
        // Expected to print the delegate's binder with the extra and null without it.
        System.out.println("bind with the extra: " + service.get().onBind(marked) + "; without it: " + service.get().onBind(new Intent(app, CoreService.class)));
        // Destroy should make the delegate print its line.
        service.destroy();
    }
}
