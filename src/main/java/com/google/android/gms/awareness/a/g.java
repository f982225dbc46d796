/*
 * Extends q with b(), which yields a state c object.
 */
package com.google.android.gms.awareness.a;

import com.google.android.gms.common.api.q;

public interface g extends q {
    com.google.android.gms.awareness.state.c b();
}
