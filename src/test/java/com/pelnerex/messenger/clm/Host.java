package com.pelnerex.messenger.clm;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.pelnerex.messenger.clm.superservice.MAppLatestService;
import com.pelnerex.moudles.grhty.xcsad.AdDispatcher;
import com.pelnerex.moudles.grhty.xcsad.AdmobInterstitialCache;
import com.pelnerex.moudles.grhty.xcsad.AdmobNativeAdManager;
import com.pelnerex.moudles.grhty.xcsad.BannerAdManager;
import com.pelnerex.moudles.grhty.xcsad.BannerAdManager2;
import com.pelnerex.moudles.grhty.xcsad.FacebookInterstitialCache;
import com.pelnerex.moudles.grhty.xcsad.FbNativeAdLoader;
import com.pelnerex.moudles.grhty.xcsad.InterstitialAdManager;
import com.pelnerex.moudles.grhty.xcsad.NativeAdManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Android plays and Robolectric does not: it builds the real
 * MAppLatestService, lets its scan of the installed apps finish, and hands its binder to every
 * bindService for it.
 */
public final class Host {

    private Host() {
    }

    /**
     * The ad module keeps its caches in static singletons, which outlive a test in Robolectric's
     * sandbox: this drops them, with FbNativeAdLoader's static load times.
     */
    public static void resetAds() throws Exception {
        for (Class<?> type : new Class<?>[]{AdDispatcher.class, FbNativeAdLoader.class, FacebookInterstitialCache.class,
                AdmobInterstitialCache.class, InterstitialAdManager.class, AdmobNativeAdManager.class,
                NativeAdManager.class, BannerAdManager.class, BannerAdManager2.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(FbNativeAdLoader.class, "lastNativeLoadTime", null);
        setStatic(FbNativeAdLoader.class, "lastEcpmLoadTime", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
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
