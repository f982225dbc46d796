package com.google.android.gms.awareness.fence;

import android.support.annotation.af;

import com.google.android.gms.internal.bll;
import com.google.android.gms.internal.zzbiy;

/**
 * Static factories for activity fences. Each method forwards its varargs type codes to bll.a with
 * a fixed kind, 1, 2 or 3, and wraps the result through zzbiy.a. The int constants are the codes
 * callers pass in.
 */
public final class b_2 {
    public static final int a = 0;
    public static final int b = 1;
    public static final int c = 2;
    /**
     * Declared out of order; the values are 0, 1, 2, 3, 4, 7 and 8, with no 5 or 6.
     */
    public static final int g = 8;
    public static final int d = 3;
    public static final int e = 4;
    public static final int f = 7;

    private b_2() {
    }

    @af(a = "com.google.android.gms.permission.ACTIVITY_RECOGNITION")
    public static AwarenessFence a(int... types) {
        // The types array is passed on as given; no emptiness check is made here.
        return zzbiy.a(bll.a(1, types));
    }

    @af(a = "com.google.android.gms.permission.ACTIVITY_RECOGNITION")
    public static AwarenessFence b(int... types) {
        return zzbiy.a(bll.a(2, types));
    }

    @af(a = "com.google.android.gms.permission.ACTIVITY_RECOGNITION")
    public static AwarenessFence c(int... types) {
        return zzbiy.a(bll.a(3, types));
    }
}
