/*
 * Static factories for beacon fences, in three kinds a, b and c. Each kind has a Collection
 * overload and a varargs overload. The Collection form checks its input, copies it to an array and
 * calls the varargs form. The varargs form checks again, builds the fence with the matching blq
 * method and wraps it through zzbiy.a.
 */
package com.google.android.gms.awareness.fence;

import android.support.annotation.af;

import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.common.internal.aq;
import com.google.android.gms.internal.blq;
import com.google.android.gms.internal.zzbiy;

import java.util.Collection;

public final class a_2 {
    private a_2() {
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence a(Collection<BeaconState.TypeFilter> collection) {
        // A null or empty collection fails aq.b before toArray runs, so toArray never sees a null
        // collection.
        aq.b(collection != null && !collection.isEmpty());
        // The array is sized to the collection, so toArray fills it and returns it without
        // allocating another.
        return a(collection.toArray(new BeaconState.TypeFilter[collection.size()]));
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence a(BeaconState.TypeFilter... filters) {
        // Also guards direct varargs calls; calling a() with no arguments passes an empty array
        // and fails here.
        aq.b(filters != null && filters.length > 0);
        return zzbiy.a(blq.a(filters));
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence b(Collection<BeaconState.TypeFilter> collection) {
        // Same check and conversion as the a overload, routed to b.
        aq.b(collection != null && !collection.isEmpty());
        return b(collection.toArray(new BeaconState.TypeFilter[collection.size()]));
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence b(BeaconState.TypeFilter... filters) {
        aq.b(filters != null && filters.length > 0);
        return zzbiy.a(blq.b(filters));
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence c(Collection<BeaconState.TypeFilter> collection) {
        // Same check and conversion as the a overload, routed to c.
        aq.b(collection != null && !collection.isEmpty());
        return c(collection.toArray(new BeaconState.TypeFilter[collection.size()]));
    }

    @af(a = "android.permission.ACCESS_FINE_LOCATION")
    public static AwarenessFence c(BeaconState.TypeFilter... filters) {
        aq.b(filters != null && filters.length > 0);
        return zzbiy.a(blq.c(filters));
    }
}
