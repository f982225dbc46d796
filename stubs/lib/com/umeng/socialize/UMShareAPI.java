// Stand-in for the umeng social SDK (com.umeng.socialize): a sharing/sign-in service that no
// registry serves and that is not rebuilt; no platform ever answers.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Share API entry point.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Takes a platform's activity result; no platform is linked, so there is nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
