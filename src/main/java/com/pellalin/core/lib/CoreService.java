/*
 * Forwards this service's lifecycle calls by reflection to whatever object is held in the static
 * obj field. Binding and start commands reach that object only when the intent carries the
 * delegate extra; destroy is forwarded whenever obj is set. Start commands are forwarded only
 * after an earlier start has launched a thread that sets the initiated flag, so the earliest
 * starts get the default Service result.
 */
package com.pellalin.core.lib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pellalin.core.h.DelegateNames;

import java.lang.reflect.Method;

public class CoreService extends Service {
    /**
     * Volatile because the background thread writes it and lifecycle calls on the main thread read
     * it.
     */
    volatile boolean sdk_initiated = false;
    /**
     * Set under the service's monitor and never reset, so each instance starts at most one
     * initializer thread.
     */
    boolean init_call = false;

    String appId = "";

    /**
     * Shared by all instances. The lookups use getDeclaredMethod, so the target methods must be
     * declared on obj's own class, not inherited.
     */
    public static Object obj;
    private Method on_bind, on_start_command;

    @Override
    public IBinder onBind(Intent intent) {

        // Binding returns a null binder unless obj is set and the intent carries the delegate extra.
        if (obj == null || !intent.hasExtra(DelegateNames.DELEGATE_EXTRA)) return null;

        try {
            if (on_bind == null) {
                on_bind = obj.getClass().getDeclaredMethod(DelegateNames.ON_BIND, Intent.class);
                if (on_bind == null) return null;
                on_bind.setAccessible(true);
            }
            return (IBinder) on_bind.invoke(obj, intent);
        } catch (Exception ex) {
            // A missing method, an access failure or an exception thrown by the target all yield a
            // null binder.
            return null;
        }
    }

    @Override
    public void onDestroy() {
        if (obj != null) {
            try {
                Method on_destroy = obj.getClass().getDeclaredMethod(DelegateNames.ON_DESTROY);
                if (on_destroy == null) return;
                on_destroy.setAccessible(true);
                on_destroy.invoke(obj);

            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // Until the thread has set sdk_initiated, every call falls through to the superclass
        // result at the end.
        if (!this.sdk_initiated) {
            synchronized (this) {
                if (!this.init_call) {
                    this.init_call = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sdk_initiated = true;
                        }
                    }).start();
                }
            }
        } else {
            if (obj != null && intent.hasExtra(DelegateNames.DELEGATE_EXTRA)) {
                try {
                    if (on_start_command == null) {
                        on_start_command = obj.getClass().getDeclaredMethod(DelegateNames.ON_START_COMMAND, Intent.class, int.class, int.class);
                        if (on_start_command == null) return super.onStartCommand(intent, flags, startId);
                        on_start_command.setAccessible(true);
                    }
                    return (Integer) on_start_command.invoke(obj, intent, flags, startId);
                } catch (Exception ignored) {
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
