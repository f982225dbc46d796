// Stand-in for the umeng social SDK (com.umeng.socialize): a sharing/sign-in service that no
// registry serves and that is not rebuilt; no platform ever answers.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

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

    /**
     * Signs in with a platform account. No platform is linked, so no token is handed over: the
     * listener always gets an error.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new UnsupportedOperationException(platform.getShowWord() + " sign-in is not linked"));
    }

    /** Takes a platform's activity result; no platform is linked, so there is nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
