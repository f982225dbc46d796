// Stand-in for the umeng push SDK (com.umeng.message): a push service that no registry serves and
// that is not rebuilt; no message ever arrives.
package com.umeng.message;

import android.content.Context;

/**
 * Push entry point; it registers nothing.
 */
public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Marks the app start for push statistics; records nothing. */
    public void onAppStart() {
    }
}
