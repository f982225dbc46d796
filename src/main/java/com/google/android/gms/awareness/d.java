/*
 * Declares two operations on an i client: one submits an e request and yields a k of Status, the
 * other submits a FenceQueryRequest and yields a k of c.
 */
package com.google.android.gms.awareness;

import com.google.android.gms.awareness.fence.FenceQueryRequest;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k;

public interface d {
    k<Status> a(i client, com.google.android.gms.awareness.fence.e request);

    k<com.google.android.gms.awareness.fence.c> a(i client, FenceQueryRequest request);
}
