/*
 * Extends q with b(), which yields a list of places g objects.
 */
package com.google.android.gms.awareness.a;

import com.google.android.gms.common.api.q;

import java.util.List;

public interface e extends q {
    List<com.google.android.gms.location.places.g> b();
}
