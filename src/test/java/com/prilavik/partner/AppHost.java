/*
 * Runs the whole app under Robolectric with native graphics. It starts the launcher activity and
 * advances the main looper in 100 ms steps until RUN_MILLIS. Whenever the app starts another
 * activity, it saves the current screen and builds the new activity. save draws each screen at a
 * fixed size and writes a numbered PNG, with screenCount shared by start and save to keep the
 * files in order.
 */
package com.prilavik.partner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app under Robolectric, its host here. The application starts the
 * stand-in API server (TestHeMaPartnerApplication); this host starts the manifest's launcher
 * activity, lets the main looper run so the app moves on by itself, starts each activity the app
 * asks for, prints it and saves a PNG of its screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /**
     * Read from the system property app.run.millis; the default of 8000 ms gives 80 steps of 100
     * ms.
     */
    private static final long RUN_MILLIS = Long.getLong("app.run.millis", 8000);

    /**
     * Counts saved screens so file names sort in the order they were taken, starting at 01.
     */
    private int screenCount;

    @Test
    public void run() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage returns null if the manifest has no launcher activity, and
        // start would then throw.
        Activity current = start(launch);
        for (long t = 0; t < RUN_MILLIS; t += 100) {
            // The real 20 ms sleep lets other threads make progress while the looper's clock moves
            // 100 ms.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only one started activity is taken per step; any further ones wait for later steps.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                // The screen being left is saved again, so its final state is kept next to the one
                // taken when it started.
                save(current);
                current = start(next);
            }
        }
        if (current != null) {
            save(current);
        }
    }

    private Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component and must extend Activity, or asSubclass
        // throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[app] started " + type.getName());
        // setup takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs tasks posted during setup before the first picture is taken.
        shadowOf(Looper.getMainLooper()).idle();
        save(activity);
        return activity;
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 × 1920 measure specs, so the picture does not depend on Robolectric's default
        // display size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs leaves an existing directory as it
        // is.
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third screen, showing MainActivity, is written as
        // "03-MainActivity.png".
        File file = new File(dir, String.format("%02d-%s.png", ++screenCount, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[app] screen " + file.getPath());
    }
}
