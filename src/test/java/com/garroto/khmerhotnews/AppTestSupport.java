package com.garroto.khmerhotnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.garroto.khmerhotnews.Activity.MainActivity;
import com.garroto.khmerhotnews.Activity.StartAppActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared steps for the tests and the launcher: the news API stand-in of stubs/, the host's part of
 * starting the app, and waiting on the app's background work.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts stubs/newsapi as its own process once for this JVM and waits until it listens. */
    public static synchronized void startNewsApi() throws Exception {
        try (Socket probe = new Socket("127.0.0.1", 80)) {
            return;
        } catch (java.io.IOException notRunning) {
            // started below
        }
        String java = System.getProperty("java.home") + "/bin/java";
        final Process server = new ProcessBuilder(java, "stubs/newsapi/NewsApiServer.java").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        for (String line; (line = out.readLine()) != null; ) {
            if (line.contains("ready")) {
                new Thread(() -> out.lines().forEach(l -> { })).start();
                return;
            }
        }
        throw new IllegalStateException("news API stand-in did not start");
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /** Lets the given time pass on the main looper's clock. */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Takes the device offline: no active network. */
    public static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Starts the launcher activity as Android would and follows it to the main screen. */
    public static MainActivity launchMain() {
        return launchMainController().get();
    }

    public static ActivityController<MainActivity> launchMainController() {
        Activity splash = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        advance(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            throw new AssertionError("splash did not start MainActivity: " + next);
        }
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Starts the activity that the given one asked for, checking its class. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected a start of " + expected.getSimpleName() + ", got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
