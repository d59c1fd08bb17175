/*
 * Static helpers. idleUntil drains the main looper in rounds until a condition holds or ten
 * seconds of real time pass, and reply writes a fixed-length UTF-8 answer to a local server's
 * exchange.
 */
package com.belraria.videodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What several test classes share: waiting for the app's background work, and a local server's answers. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until done holds, for at most ten seconds; tells whether it holds. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // A step of zero runs only messages already due; delayed ones stay queued.
        return idleUntil(done, Duration.ZERO);
    }

    /** As idleUntil, moving the looper's clock on 50 ms a round, so that delayed messages run too. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return idleUntil(done, Duration.ofMillis(50));
    }

    private static boolean idleUntil(BooleanSupplier done, Duration step) throws InterruptedException {
        // The deadline is in wall-clock time, because the looper's clock moves only as idleFor
        // moves it.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            // The real sleep gives background threads time to post their results to the main
            // looper.
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met in the final round still counts.
        return done.getAsBoolean();
    }

    /** Answers the exchange with status and body. */
    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length is in bytes, not characters: "é" is two bytes in UTF-8. Closing the body
        // stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
