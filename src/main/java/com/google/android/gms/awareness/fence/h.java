/*
 * Static factories for time fences. Each wraps a bmh, bmi or bmj result through zzbiy.a. Several
 * methods differ only in the fixed int code they pass to bmi.a. The public constants are codes
 * callers pass in.
 */
package com.google.android.gms.awareness.fence;

import android.support.annotation.aa;
import android.support.annotation.af;

import com.google.android.gms.internal.bmh;
import com.google.android.gms.internal.bmi;
import com.google.android.gms.internal.bmj;
import com.google.android.gms.internal.zzbiy;

import java.util.TimeZone;

public final class h {
    /**
     * Values repeat across constants: j through p run 1 to 7, and a to i reuse 1 to 7, so a value
     * alone does not show which constant produced it.
     */
    public static final int h = 6;
    public static final int b = 2;
    public static final int a = 1;
    public static final int d = 2;
    public static final int i = 7;
    public static final int c = 1;
    public static final int g = 5;
    public static final int e = 3;
    public static final int f = 4;
    public static final int j = 1;
    public static final int k = 2;
    public static final int l = 3;
    public static final int m = 4;
    public static final int n = 5;
    public static final int o = 6;
    public static final int p = 7;

    private h() {
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence a(int day) {
        // The fixed first argument 1 is passed to bmj.a together with the caller's day.
        return zzbiy.a(bmj.a(1, day));
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence a(int label, long start, long end) {
        // Only labels 1 and 2 are accepted; 1 goes to bmh.a and 2 to bmh.b.
        switch (label) {
            case 1:
                return zzbiy.a(bmh.a(start, end));
            case 2:
                return zzbiy.a(bmh.b(start, end));
            default:
                // Label 3, for example, throws with the message "Unknown time instant label = 3";
                // 40 is only the builder's initial capacity.
                throw new IllegalArgumentException(new StringBuilder(40).append("Unknown time instant label = ").append(label).toString());
        }
    }

    public static AwarenessFence a(int type, @aa TimeZone timeZone, long start, long end) {
        return zzbiy.a(bmi.b(type, timeZone, start, end));
    }

    public static AwarenessFence a(long start, long end) {
        // The two-argument form uses bmi.a with no code and no time zone.
        return zzbiy.a(bmi.a(start, end));
    }

    public static AwarenessFence a(@aa TimeZone timeZone, long start, long end) {
        // Passes code 2 to bmi.a; the deprecated methods below pass 5 to 11 in order.
        return zzbiy.a(bmi.a(2, timeZone, start, end));
    }

    @Deprecated
    public static AwarenessFence b(@aa TimeZone timeZone, long start, long end) {
        // Code 5; c through h use 6 through 11, so each method is bound to one fixed code.
        return zzbiy.a(bmi.a(5, timeZone, start, end));
    }

    @Deprecated
    public static AwarenessFence c(@aa TimeZone timeZone, long start, long end) {
        return zzbiy.a(bmi.a(6, timeZone, start, end));
    }

    @Deprecated
    public static AwarenessFence d(@aa TimeZone timeZone, long start, long end) {
        return zzbiy.a(bmi.a(7, timeZone, start, end));
    }

    @Deprecated
    public static AwarenessFence e(@aa TimeZone timeZone, long start, long end) {
        return zzbiy.a(bmi.a(8, timeZone, start, end));
    }

    @Deprecated
    public static AwarenessFence f(@aa TimeZone timeZone, long start, long end) {
        return zzbiy.a(bmi.a(9, timeZone, start, end));
    }

    @Deprecated
    public static AwarenessFence g(@aa TimeZone timeZone, long start, long end) {
        return zzbiy.a(bmi.a(10, timeZone, start, end));
    }

    @Deprecated
    public static AwarenessFence h(@aa TimeZone timeZone, long start, long end) {
        return zzbiy.a(bmi.a(11, timeZone, start, end));
    }
}
