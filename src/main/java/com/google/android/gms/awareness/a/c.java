/*
 * Extends q with b(), which yields a state a_2 object.
 */
package com.google.android.gms.awareness.a;

import com.google.android.gms.common.api.q;

public interface c extends q {
    com.google.android.gms.awareness.state.a_2 b();
}
