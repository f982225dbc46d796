/*
 * Three static factories that wrap blm results through zzbiy.a. a(int) passes its state code on to
 * blm.
 */
package com.google.android.gms.awareness.fence;

import com.google.android.gms.internal.blm;
import com.google.android.gms.internal.zzbiy;

public final class f {
    private f() {
    }

    public static AwarenessFence a(int state) {
        return zzbiy.a(blm.a(state));
    }

    public static AwarenessFence a() {
        return zzbiy.a(blm.a());
    }

    public static AwarenessFence b() {
        return zzbiy.a(blm.b());
    }
}
