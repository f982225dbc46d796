/*
 * Declares the query operations, each taking an i client and returning a k of a matching result
 * type from the a package. The permission annotations give the permission each method needs.
 */
package com.google.android.gms.awareness;

import android.support.annotation.af;

import com.google.android.gms.awareness.a.f;
import com.google.android.gms.awareness.a.g;
import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k;

import java.util.Collection;

public interface e {
    @af(a = "com.google.android.gms.permission.ACTIVITY_RECOGNITION")
    k<com.google.android.gms.awareness.a.b_2> b(i client);

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    k<g> f(i client);

    /**
     * Varargs and Collection overloads of the same beacon query; both yield a_2 results.
     */
    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    k<com.google.android.gms.awareness.a.a_2> a(i client, BeaconState.TypeFilter... filters);

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    k<com.google.android.gms.awareness.a.a_2> a(i client, Collection<BeaconState.TypeFilter> filters);

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    k<com.google.android.gms.awareness.a.d> d(i client);

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    k<com.google.android.gms.awareness.a.e> e(i client);

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    k<f> a(i client);

    /**
     * The only method here with no permission annotation.
     */
    k<com.google.android.gms.awareness.a.c> c(i client);
}
