// Stand-in for the Pluto library's log helper (minggo Pluto-Android, obfuscated as j.k): the
// library is not served by any registry.
package com.minggo.pluto.j;

import android.util.Log;

/**
 * Log helper.
 */
public final class k {
    private k() {
    }

    /** Logs an info line. */
    public static void b(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
