/*
 * Declares an empty interface i in the fence package, with no members.
 */
package com.google.android.gms.awareness.fence;

public interface i {
}
