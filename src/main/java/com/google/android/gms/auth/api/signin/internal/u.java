/*
 * Runs an operation that only a caller whose binder UID passes the Play services check may
 * trigger. Any other caller gets a SecurityException. An allowed call reads the stored account and
 * options from x, then builds an i client for the sign-in API. If an account exists, the client is
 * passed to a sign-in call; otherwise the client's i() is called. The client's g() always follows
 * in a finally block.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.os.Binder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class u extends p {
    private final Context a;

    public u(Context context) {
        this.a = context;
    }

    @Override
    public final void a() {
        // Only Google Play services itself may trigger this operation.
        if (com.google.android.gms.common.f.a(this.a, Binder.getCallingUid())) {
            // Looks up the store for this context; a null result from store.a() means no account
            // is saved.
            x store = x.a(this.a);
            GoogleSignInAccount account = store.a();
            // The default options apply only when no account is stored; otherwise the saved
            // options replace them, so the client is built to match the stored account.
            GoogleSignInOptions options = GoogleSignInOptions.d;
            if (account != null) {
                options = store.b();
            }
            com.google.android.gms.common.api.i client = new com.google.android.gms.common.api.i.a_2(this.a)
                    .a(com.google.android.gms.auth.api.a_2.e, options).c();
            try {
                // Neither branch runs unless b() on the result of client.f() is true.
                if (client.f().b()) {
                    if (account != null) {
                        com.google.android.gms.auth.api.a_2.h.d(client);
                    } else {
                        client.i();
                    }
                }
            } finally {
                // Sits in finally so it runs whether the calls above return or throw.
                client.g();
            }
        } else {
            int callingUid = Binder.getCallingUid();
            // 52 is only an initial capacity; the builder grows if the message is longer.
            StringBuilder sb = new StringBuilder(52);
            sb.append("Calling UID ");
            sb.append(callingUid);
            sb.append(" is not Google Play services.");
            throw new SecurityException(sb.toString());
        }
    }
}
