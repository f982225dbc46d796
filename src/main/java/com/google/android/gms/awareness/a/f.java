/*
 * Extends q with b(), which yields a state b_2 object.
 */
package com.google.android.gms.awareness.a;

import com.google.android.gms.common.api.q;

public interface f extends q {
    com.google.android.gms.awareness.state.b_2 b();
}
