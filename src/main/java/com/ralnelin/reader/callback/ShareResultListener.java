/*
 * Reports the outcome of a Umeng share as a short toast plus a log line. Each message is formatted
 * from a string resource with the platform.
 */
package com.ralnelin.reader.callback;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

//友盟分享回调
public class ShareResultListener implements UMShareListener {
    private Context context;

    public ShareResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        String showText = context.getString(R.string.umengShareSuccess, platform);
        Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
        Logger.log("showText:%s", showText);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        // A null throwable and a null message both fall back to an empty tail.
        String tail = t != null && t.getMessage() != null ? t.getMessage() : "";
        // A non-empty message goes on its own line below the error text, so "timeout" becomes
        // "\ntimeout". An empty tail adds nothing.
        if (!TextUtils.isEmpty(tail)) tail = "\n" + tail;
        String showText = context.getString(R.string.umengShareError, platform, tail);
        Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
        Logger.log("showText:%s", showText);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        String showText = context.getString(R.string.umengShareCancel, platform);
        Toast.makeText(context, showText, Toast.LENGTH_SHORT).show();
        Logger.log("showText:%s", showText);
    }

}
