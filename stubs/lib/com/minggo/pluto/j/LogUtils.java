// Stand-in for the Pluto library's log helper (minggo Pluto-Android, here j.LogUtils): the
// library is not served by any registry.
package com.minggo.pluto.j;

import android.util.Log;

/**
 * Log helper.
 */
public final class LogUtils {
    private LogUtils() {
    }

    /** Logs an info line. */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
