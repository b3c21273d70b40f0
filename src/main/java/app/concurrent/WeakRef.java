/*
 * Wraps a WeakReference, rejecting null at construction, and hands back that same reference object
 * from getRef without dereferencing it.
 */
package app.concurrent;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

public final class WeakRef<T> {
    private final WeakReference<T> ref;

    public WeakRef(WeakReference<T> weakReference) {
        Intrinsics.checkParameterIsNotNull(weakReference, "weakRef");
        this.ref = weakReference;
    }

    public final WeakReference<T> getRef() {
        return this.ref;
    }
}
