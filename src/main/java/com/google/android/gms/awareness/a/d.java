/*
 * Extends q with b(), which yields an android.location.Location.
 */
package com.google.android.gms.awareness.a;

import android.location.Location;

import com.google.android.gms.common.api.q;

public interface d extends q {
    Location b();
}
