package app.concurrent;

import i.j.b.f_2;

import java.lang.ref.WeakReference;

/**
 * Wraps the given weak reference; its referent may be collected anytime.
 */
public final class WeakRef<T> {
    private final WeakReference<T> ref;

    public WeakRef(WeakReference<T> weakReference) {
        f_2.b(weakReference, "weakRef");
        this.ref = weakReference;
    }

    public final WeakReference<T> getRef() {
        return this.ref;
    }
}
