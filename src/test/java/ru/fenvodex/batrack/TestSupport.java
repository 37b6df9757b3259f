package ru.fenvodex.batrack;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media.MediaBrowserServiceCompat;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.fenvodex.batrack.service.MusicService;

/**
 * Test helpers: runs the main looper while the app's real network and background threads work,
 * and reads the stub server's state.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The host's part of binding: Robolectric starts no service for bindService, so the app's
     * MusicService is created here and its binder handed to the media browsers.
     */
    public static MusicService bindMusicService() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Intent intent = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class),
                service.onBind(intent));
        return service;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** GETs a debug address of the stub server (stubs/server) and parses its JSON answer. */
    public static JSONObject server(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
