package com.ralnelin.reader;

import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import bookserver.BookServer;

/**
 * One book server replacement for the whole test run, on a free port of this machine; the
 * reader.server setting points the app at it before any app class reads it.
 */
public final class TestServer {

    private static BookServer server;

    private TestServer() {
    }

    /**
     * Starts the server once and returns it; gives this test's device the ANDROID_ID that a real
     * device has (Robolectric leaves it unset).
     */
    public static synchronized BookServer get() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // ButterKnife drops clicks until a main-looper post re-enables them; a test that ended
        // before that post ran must not leave the next test's clicks dropped.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            try {
                server = BookServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("reader.server", server.baseUrl());
        }
        return server;
    }

    /**
     * Ends a test: waits until no thread runs the app's code any more and hands their answers to
     * the main looper while this test's app still stands. Work left running would otherwise answer
     * into the next test: start a screen there, or lay out an old view before its app is set up.
     */
    public static void settle() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (appRunning() && System.currentTimeMillis() < end);
        // FileProvider keeps its folders for the process, but each test's app has folders of its own.
        java.lang.reflect.Field folders = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((java.util.Map<?, ?>) folders.get(null)).clear();
    }

    private static boolean appRunning() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.ralnelin.") || frame.getClassName().startsWith("com.minggo.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper until the condition holds; background tasks post to it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
