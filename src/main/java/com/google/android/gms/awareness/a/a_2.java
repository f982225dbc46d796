/*
 * Extends q with b(), which yields the BeaconState of a result.
 */
package com.google.android.gms.awareness.a;

import com.google.android.gms.awareness.state.BeaconState;
import com.google.android.gms.common.api.q;

public interface a_2 extends q {
    BeaconState b();
}
