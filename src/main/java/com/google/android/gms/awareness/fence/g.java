/*
 * Static factories for location fences. Each converts latitude and longitude to int and passes
 * them, with the radius, to a bmf method, then wraps the result through zzbiy.a.
 */
package com.google.android.gms.awareness.fence;

import android.support.annotation.af;

import com.google.android.gms.internal.bmf;
import com.google.android.gms.internal.zzbiy;

// Coordinates are handed on as degrees scaled by 1e7 and truncated to int.
public final class g {
    private g() {
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence a(double latitude, double longitude, double radius) {
        // For example, latitude 12.34567891 becomes 123456789, since the cast drops the fraction
        // toward zero; the valid ranges fit in int, with 180 degrees giving 1.8e9. The radius is
        // passed on as a double.
        return zzbiy.a(bmf.a((int) (1.0E7d * latitude), (int) (1.0E7d * longitude), radius));
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence a(double latitude, double longitude, double radius, long time) {
        // Same conversion; time is passed to bmf.a unchanged.
        return zzbiy.a(bmf.a((int) (1.0E7d * latitude), (int) (1.0E7d * longitude), radius, time));
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence b(double latitude, double longitude, double radius) {
        // Same conversion, routed to bmf.b.
        return zzbiy.a(bmf.b((int) (1.0E7d * latitude), (int) (1.0E7d * longitude), radius));
    }
}
