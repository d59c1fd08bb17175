/*
 * Runs the real app start twice under Robolectric with native graphics and records what appears.
 * start points the app's server setting at a throwaway local server. launch then runs
 * SplashActivity, follows the activity it starts, prints that screen's visible texts through
 * collectTexts, writes a PNG of its window and tears both activities down. Both launches share the
 * app data folder, so state left by the first decides what the second shows.
 */
package com.belraria.videodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belraria.videodownloader.utils.SpUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (not a test; run it with `mvn -B test -Dtest=AppStart`): the
 * real MyApplication and SplashActivity, twice on one app data folder. Each launch waits out the
 * splash, prints the activity that shows with its visible texts, saves a PNG of its window under
 * target/, and closes the app again. The first launch shows the guide, the second the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MyApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The host has no app backend: its address points at a local server that answers 404.
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 above lets the system pick a free port, and every request to it gets a 404 with
        // no body.
        backend.createContext("/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        backend.start();
        // commit writes synchronously, so the setting is in place before the first activity reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(SpUtils.KEY_SERVER_URL, "http://127.0.0.1:" + backend.getAddress().getPort() + "/").commit();

        launch(1);
        launch(2);
        backend.stop(0);
    }

    private void launch(int n) throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper clock by two seconds so the splash's delayed work runs and
        // starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds whatever activity the splash asked for from the recorded intent's class name,
        // passing that intent so its extras are kept.
        ActivityController<? extends Activity> shown = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // Lets posted layout and startup work on the new screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Activity activity = shown.get();

        View window = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(window, texts);
        System.out.println("Launch " + n + ": " + activity.getClass().getName());
        System.out.println("  texts:" + texts);

        // The bitmap takes the decor view's laid-out size, which follows the w360dp-h640dp-xhdpi
        // qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target", "app-start-" + n + "-" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  window: " + png.getAbsolutePath());

        // Shuts down the newest activity first, then idles so queued destroy work runs before the
        // next launch.
        shown.pause().stop().destroy();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the second launch's getNextStartedActivity returns its own intent, not one
        // left over from the first.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Pages a pager keeps beside the current one are laid out off the window.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            // Hidden views and everything below them are skipped.
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n    ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
