/*
 * Carries the one argument of DownloadFontService, the font's commodityId, through an Intent.
 * IntentBuilder packs it and targets the service class, bind reads it back onto a service
 * instance, and pack writes it out.
 */
package com.ralnelin.reader.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moves commodityId between DownloadFontService and its Intent or Bundle under the key
 * "commodityId".
 */
public final class DownloadFontServiceAutoBundle {
    public static DownloadFontServiceAutoBundle.IntentBuilder createIntentBuilder(int commodityId) {
        return new DownloadFontServiceAutoBundle.IntentBuilder(commodityId);
    }

    /**
     * With no extras at all, the target keeps its current commodityId rather than failing.
     */
    public static void bind(DownloadFontService target, Intent intent) {
        if (intent.getExtras() != null) {
            bind(target, intent.getExtras());
        }
    }

    public static void bind(DownloadFontService target, Bundle bundle) {
        // A missing key throws, but a key stored under another type passes this check and reads
        // back as 0.
        if (!bundle.containsKey("commodityId")) {
            throw new IllegalStateException("commodityId is required, but not found in the bundle.");
        }
        target.commodityId = bundle.getInt("commodityId");
    }

    public static void pack(DownloadFontService source, Bundle bundle) {
        bundle.putInt("commodityId", source.commodityId);
    }

    public static final class IntentBuilder {
        final Bundle args;

        public IntentBuilder(int commodityId) {
            this.args = new Bundle();
            this.args.putInt("commodityId", commodityId);
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, DownloadFontService.class);
            intent.putExtras(this.args);
            return intent;
        }
    }
}
