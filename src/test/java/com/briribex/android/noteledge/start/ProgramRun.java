/*
 * Drives the app from LoadingActivity1 through the chain of activities each screen starts,
 * building each one with Robolectric. Every screen reached is idled and appended to screens, and
 * can be saved as a PNG. Started intents that name no component, or another package, go to
 * outsideIntents instead. Callers run prepareHost first. To act as a new process, a test calls
 * stopApp and restarts Koin before starting again. The lookup helpers then answer questions about
 * the screens reached.
 */
package com.briribex.android.noteledge.start;

import com.briribex.android.noteledge.AppHost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import com.briribex.android.noteledge.screen.loading.LoadingActivity1;

import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the program as its host starts it: LoadingActivity1 with the given intent, then every
 * activity it (and the ones after it) starts, as long as they start one.
 */
final class ProgramRun {
    /**
     * How long to wait for the next activity start. When it passes with no start, the run ends.
     */
    private static final long WAIT_MS = 15000;

    /**
     * In the order reached. The first entry is always LoadingActivity1.
     */
    final List<Activity> screens = new ArrayList<>();
    /** Intents the program started that name no activity of its own (store pages, web pages). */
    final List<Intent> outsideIntents = new ArrayList<>();

    private ProgramRun() {
    }

    /**
     * The device (AppHost.startDevice: a connected network, WorkManager), then the rest of the host
     * (AppHost.prepare: content providers, the bound service, a fresh note folder).
     */
    static void prepareHost() {
        AppHost.startDevice();
        AppHost.prepare();
    }

    /**
     * A new process: the application object starts Koin again.
     */
    static void stopApp() {
        if (GlobalContext.INSTANCE.getOrNull() != null) {
            GlobalContext.INSTANCE.stopKoin();
        }
    }

    /**
     * maxScreens limits the activities built. Outside intents do not count toward it, so the loop
     * keeps looking for a start within the app. Each step may wait up to WAIT_MS, so a run that
     * reaches fewer than maxScreens ends that long after the last start.
     */
    static ProgramRun start(Intent intent, int maxScreens, File screenshotDir) throws Exception {
        ProgramRun run = new ProgramRun();
        Application app = RuntimeEnvironment.getApplication();
        // Starts left over from an earlier run are not this run's.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // setClass replaces any component the intent had, and keeps its action, data and extras.
        intent.setClass(app, LoadingActivity1.class);
        Activity activity = Robolectric.buildActivity(LoadingActivity1.class, intent).setup().get();
        run.reached(activity, screenshotDir);
        while (run.screens.size() < maxScreens) {
            Intent next = nextStartedActivity(app);
            if (next == null) {
                break;
            }
            ComponentName component = next.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                run.outsideIntents.add(next);
                continue;
            }
            // Fails with ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            run.reached(Robolectric.buildActivity(type, next).setup().get(), screenshotDir);
        }
        return run;
    }

    Activity last() {
        // Never empty after start(), because LoadingActivity1 is always added.
        return screens.get(screens.size() - 1);
    }

    /**
     * The check uses isInstance, so a subclass of type also counts as reached.
     */
    boolean reached(Class<? extends Activity> type) {
        for (Activity activity : screens) {
            if (type.isInstance(activity)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T first(Class<T> type) {
        for (Activity activity : screens) {
            if (type.isInstance(activity)) return (T) activity;
        }
        // The message lists every screen reached, to show where the run went instead.
        throw new AssertionError(type.getSimpleName() + " not reached; reached " + screens);
    }

    private void reached(Activity activity, File screenshotDir) throws IOException {
        idle();
        screens.add(activity);
        if (screenshotDir != null) {
            // The number is screens.size() after the add, so it counts from 1. The second screen,
            // if it is MainActivity, becomes "02-MainActivity.png".
            screenshot(activity, new File(screenshotDir,
                    String.format("%02d-%s.png", screens.size(), activity.getClass().getSimpleName())));
        }
    }

    /**
     * Work runs on the program's own background threads; the main looper is run meanwhile.
     */
    private static Intent nextStartedActivity(Application app) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            // The main looper is run on every pass, so results posted by background threads are
            // handled and can lead to the next start.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    static void idle() {
        // Runs the main looper ten times in a row, giving work posted by earlier work further
        // chances to run.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void screenshot(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The size is fixed in pixels and measured EXACTLY, so every screenshot is 720 × 1280
        // whatever the device configuration.
        int width = 720;
        int height = 1280;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates the target folder on the first screenshot.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
