/*
 * Lookup of fence states by string key, with a() giving the set of keys.
 */
package com.google.android.gms.awareness.fence;

import java.util.Set;

public interface d {
    Set<String> a();

    FenceState a(String key);
}
