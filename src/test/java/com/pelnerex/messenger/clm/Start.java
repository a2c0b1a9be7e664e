/*
 * Drives the app screen by screen inside Robolectric. It picks a starting intent, builds that
 * activity, and advances the main looper in half-second steps. After one second it prints the
 * screen's visible texts and saves a PNG of its decor view. Whatever activity the screen starts
 * next becomes the following screen, up to six screens. The run ends early on an intent with no
 * component, or when a screen starts nothing within 30 steps.
 */
package com.pelnerex.messenger.clm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host, Robolectric: starts the LAUNCHER activity, or the activity named by
 * the system property "start", lets the clock run, and for each screen that comes up prints its
 * visible texts and writes target/screen-N-Name.png. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.bindAppService();
        // The default is empty, which selects the package's launch intent. Any other value is
        // taken as a fully qualified activity class name in the app package.
        String name = System.getProperty("start", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelnerex.messenger.clm")
                : new Intent().setClassName("com.pelnerex.messenger.clm", name);
        // Stops after six screens or when no next intent was found. If the launch-intent lookup
        // returns null, no screen is built at all.
        for (int screen = 1; intent != null && screen <= 6; screen++) {
            // The component's class is loaded and cast, so a "start" value naming a class that is
            // not an Activity fails here with ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Cleared so the inner loop runs until this screen starts something new.
            intent = null;
            // Up to 15 s of the clock, in steps, until the screen starts another one.
            for (int step = 0; step < 30 && intent == null; step++) {
                ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
                // show runs once per screen, after steps 0 and 1 (2 × 500 ms = 1 s of clock), so
                // anything posted in that first second has run. A screen that starts another one
                // during step 0 is never shown.
                if (step == 1) {
                    show(activity, screen);
                }
                // Reading the next started activity also removes it from the shadow's queue. A
                // non-null value ends the inner loop at once.
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // An intent with no component, such as an implicit view or home intent, cannot be
            // loaded as a class, so the run stops here instead.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("-> leaves the app: " + intent);
                intent = null;
            }
        }
    }

    /**
     * Captures the whole decor view at its laid-out size; a zero width or height makes
     * createBitmap throw. The file path is relative, so a target directory must exist in the
     * working directory.
     */
    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    /**
     * Walks the tree depth first, in child order, printing each non-empty TextView text, including
     * buttons and other TextView subclasses. isShown is false when the view or any ancestor is not
     * visible, so a hidden group cuts off its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
