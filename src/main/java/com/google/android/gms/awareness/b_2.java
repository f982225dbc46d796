/*
 * Immutable options value that holds a module id, an API version, an optional tag and session id,
 * a threshold and an optional Account. Instances come from the two static factories, which fix the
 * version at 1, leave tag and session null and set the threshold to -1. The protected constructor
 * lets subclasses set every field. equals and hashCode cover the same six fields, so equal
 * instances hash alike.
 */
package com.google.android.gms.awareness;

import android.accounts.Account;
import android.support.annotation.aa;

import com.google.android.gms.common.internal.ag;
import com.google.android.gms.common.internal.aq;

import java.util.Arrays;

public class b_2 implements com.google.android.gms.common.api.a_2.a_3.d {
    /**
     * Matches the -1 threshold that both factories pass.
     */
    public static final int a = -1;
    private final int c;
    private final String b;
    private final String e;
    private final String d;
    private final int f;
    private final Account g;

    /**
     * Only moduleId is checked here; the other values may be null and are stored as given.
     */
    protected b_2(String moduleId, int apiVersion, String tag, String sessionId, int threshold, Account account) {
        aq.a((Object) moduleId, "moduleId must not be null");
        this.b = moduleId;
        this.c = apiVersion;
        this.d = tag;
        this.e = sessionId;
        this.f = threshold;
        this.g = account;
    }

    @Deprecated
    public static b_2 a(String moduleId) {
        // aq.a runs before the constructor, which then checks moduleId a second time with a
        // message.
        aq.a(moduleId);
        return new b_2(moduleId, 1, null, null, -1, null);
    }

    /**
     * Same as the deprecated factory except that it stores the given account.
     */
    public static b_2 a(String moduleId, Account account) {
        aq.a(moduleId);
        return new b_2(moduleId, 1, null, null, -1, account);
    }

    public final String a() {
        return this.b;
    }

    public final int b() {
        return this.c;
    }

    @aa
    public final String c() {
        return this.d;
    }

    @aa
    public final String d() {
        return this.e;
    }

    public final int e() {
        return this.f;
    }

    /**
     * The getClass comparison means a subclass instance never equals a plain b_2, even when all
     * fields match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        b_2 other = (b_2) obj;
        // The int fields are compared first; the nullable objects then go through ag.a one at a
        // time.
        if (this.c != other.c || this.f != other.f) {
            return false;
        }
        if (!ag.a(this.b, other.b)) {
            return false;
        }
        if (!ag.a(this.d, other.d)) {
            return false;
        }
        if (!ag.a(this.e, other.e)) {
            return false;
        }
        return ag.a(this.g, other.g);
    }

    @aa
    public final Account f() {
        return this.g;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so the equals and hashCode contract
        // holds.
        return Arrays.hashCode(new Object[]{this.b, Integer.valueOf(this.c), this.d, this.e, Integer.valueOf(this.f), this.g});
    }
}
