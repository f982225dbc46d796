/*
 * Holds three static API handles, each copied from the matching blj field when the class is
 * initialised; the private constructor stops instantiation.
 */
package com.google.android.gms.awareness;

import com.google.android.gms.internal.blj;

public final class a_2 {
    public static final d a = blj.a;
    public static final e b = blj.b;
    public static final com.google.android.gms.common.api.a_2<b_2> c = blj.c;

    private a_2() {
    }
}
