// Stand-in for the umeng social SDK (com.umeng.socialize): a sharing service that no registry
// serves and that is not rebuilt.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * Image attached to a share: a URL or a drawable resource.
 */
public class UMImage {
    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resId;
    }
}
