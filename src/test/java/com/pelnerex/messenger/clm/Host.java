package com.pelnerex.messenger.clm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.pelnerex.messenger.clm.superservice.MAppLatestService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android plays and Robolectric does not: it builds the real
 * MAppLatestService, lets its scan of the installed apps finish, and hands its binder to every
 * bindService for it.
 */
public final class Host {

    private Host() {
    }

    public static MAppLatestService bindAppService() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        MAppLatestService service = Robolectric.buildService(MAppLatestService.class).create().get();
        // The scan runs on its own thread and posts its result to the main looper.
        for (int i = 0; i < 500 && service.getInstalledApps() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        IBinder binder = service.onBind(null);
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(application, MAppLatestService.class),
                new ComponentName(application, MAppLatestService.class), binder);
        return service;
    }
}
