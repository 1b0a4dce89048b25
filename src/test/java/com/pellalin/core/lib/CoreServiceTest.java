/*
 * Checks how CoreService forwards to the object in its static obj field. A marked start command
 * sets off initiation, which completes off the test thread and flips sdk_initiated. Until then,
 * start commands answer START_STICKY without reaching the delegate; afterwards they return the
 * delegate's result. Bind needs both a delegate and the marked extra, while destroy reaches the
 * delegate even with no start at all. Because obj is static and outlives each test, every test
 * assigns it first and clearDelegate nulls it afterwards.
 */
package com.pellalin.core.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pellalin.core.h.DelegateNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {
    /**
     * Implements no interface, so CoreService can reach it only through the method names in
     * DelegateNames; renaming a method here cuts it off.
     */
    static class Delegate {
        final Binder binder = new Binder();
        /**
         * Boxed so that a test can return null; START_NOT_STICKY differs from the START_STICKY
         * fallback, which lets a forwarded result be told apart.
         */
        Integer result = Service.START_NOT_STICKY;
        /**
         * Counts forwarded start commands, which shows which calls got through.
         */
        int starts;
        boolean destroyed;

        IBinder onBind(Intent intent) {
            return binder;
        }

        Integer onStartCommand(Intent intent, int flags, int startId) {
            starts++;
            return result;
        }

        void onDestroy() {
            destroyed = true;
        }
    }

    private final Delegate delegate = new Delegate();
    /**
     * create() runs onCreate once per test instance; the tests then call the service's methods
     * directly rather than through the controller, except for destroy.
     */
    private final ServiceController<CoreService> controller = Robolectric.buildService(CoreService.class).create();
    private final CoreService service = controller.get();
    private final Intent marked = new Intent().putExtra(DelegateNames.DELEGATE_EXTRA, true);

    @After
    public void clearDelegate() {
        CoreService.obj = null;
    }

    /**
     * Sends the first marked start, which is not forwarded, then polls up to 500 × 10 ms, about 5
     * s; if the flag never flips, the loop simply ends and the next assertions fail.
     */
    private void startAndAwaitInitiation() throws InterruptedException {
        service.onStartCommand(marked, 0, 1);
        for (int i = 0; i < 500 && !service.sdk_initiated; i++) Thread.sleep(10);
    }

    @Test
    public void forwardsStartAndBindOnceInitiated() throws Exception {
        CoreService.obj = delegate;
        startAndAwaitInitiation();
        // startId 2 is the second start and the first to be forwarded, so the delegate's
        // START_NOT_STICKY comes back.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(marked, 0, 2));
        assertSame(delegate.binder, service.onBind(marked));
    }

    @Test
    public void bindWithoutDelegateOrExtraIsNull() {
        // No delegate yet, so the result is null even with the extra.
        assertNull(service.onBind(marked));
        CoreService.obj = delegate;
        // A delegate is present but the intent lacks the extra, so the result is still null.
        assertNull(service.onBind(new Intent()));
    }

    @Test
    public void startBeforeInitiationIsNotForwarded() {
        CoreService.obj = delegate;
        // Not yet initiated: the fallback comes back and the delegate's counter stays at 0.
        assertEquals(Service.START_STICKY, service.onStartCommand(marked, 0, 1));
        assertEquals(0, delegate.starts);
    }

    @Test
    public void nullFromDelegateGivesDefault() throws Exception {
        delegate.result = null;
        CoreService.obj = delegate;
        startAndAwaitInitiation();
        // A null from the delegate turns into START_STICKY; starts is 1, not 2, because the start
        // inside startAndAwaitInitiation went out before initiation.
        assertEquals(Service.START_STICKY, service.onStartCommand(marked, 0, 2));
        assertEquals(1, delegate.starts);
    }

    @Test
    public void destroyReachesDelegate() {
        CoreService.obj = delegate;
        // Destroy goes through the controller, with no start or initiation beforehand.
        controller.destroy();
        assertTrue(delegate.destroyed);
    }
}
