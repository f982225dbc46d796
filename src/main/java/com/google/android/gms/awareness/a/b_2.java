/*
 * Extends q with b(), which yields an ActivityRecognitionResult.
 */
package com.google.android.gms.awareness.a;

import com.google.android.gms.common.api.q;
import com.google.android.gms.location.ActivityRecognitionResult;

public interface b_2 extends q {
    ActivityRecognitionResult b();
}
