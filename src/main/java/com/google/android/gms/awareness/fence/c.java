/*
 * Extends q with b(), which yields a fence d object.
 */
package com.google.android.gms.awareness.fence;

import com.google.android.gms.common.api.q;

public interface c extends q {
    d b();
}
