/*
 * Builder for an e request. Each add call checks its arguments with aq.a, turns them into a zzbjt
 * entry and appends it to a list. Entries keep the order of the calls. a() hands the list to a new
 * zzbjj.
 */
package com.google.android.gms.awareness.fence;

import android.app.PendingIntent;

import com.google.android.gms.common.internal.aq;
import com.google.android.gms.internal.zzbiy;
import com.google.android.gms.internal.zzbjj;
import com.google.android.gms.internal.zzbjt;

import java.util.ArrayList;

public interface e {

    class a_2 {
        private final ArrayList<zzbjt> a = new ArrayList<>();

        /**
         * Returning this lets calls be chained, as in builder.a(key).a(intent).a().
         */
        public a_2 a(PendingIntent intent) {
            aq.a(intent);
            this.a.add(zzbjt.a(intent));
            return this;
        }

        public a_2 a(String key) {
            aq.a(key);
            this.a.add(zzbjt.a(key));
            return this;
        }

        public a_2 a(String key, AwarenessFence fence, PendingIntent intent) {
            aq.a(key);
            aq.a(fence);
            aq.a(intent);
            // The cast means the fence must be a zzbiy; any other AwarenessFence throws
            // ClassCastException here. The second argument is fixed at 0L.
            this.a.add(zzbjt.a(key, 0L, (zzbiy) fence, intent));
            return this;
        }

        public e a() {
            return new zzbjj(this.a);
        }
    }
}
