/*
 * Runs work on a background pool without letting that work keep the caller alive, then hands
 * results back to the main thread. doAsync gives its task only a WeakRef to the receiver.
 * uiThread, called from inside such a task, resolves that reference and runs its block on the main
 * thread, or drops the block when the receiver has already been collected.
 */
package app.concurrent;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AsyncKt {
    /**
     * Runs the task on the background pool with a weak reference to the receiver. A failure goes
     * to the exception handler; without one it stays in the returned future.
     */
    public static final <T> Future<Unit> doAsync(T receiver, final Function1<? super Throwable, Unit> exceptionHandler,
                                                 final Function1<? super WeakRef<T>, Unit> task) {
        final WeakRef<T> context = new WeakRef<>(new WeakReference<>(receiver));
        return BackgroundExecutor.INSTANCE.submit(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    task.invoke(context);
                } catch (Throwable e) {
                    if (exceptionHandler == null) {
                        throw e;
                    }
                    exceptionHandler.invoke(e);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Calls f with the receiver on the main thread: at once when already there, else through the
     * main looper. Nothing happens, and false is returned, once the receiver is gone.
     */
    public static final <T> boolean uiThread(WeakRef<T> receiver, final Function1<? super T, Unit> f) {
        // The referent is read once and then held strongly in ref, so a posted block still gets
        // the receiver even if the weak reference clears before it runs; a true result therefore
        // means f ran or is queued, not that it has finished.
        final T ref = receiver.getRef().get();
        if (ref == null) {
            return false;
        }
        if (Thread.currentThread() == MainThread.INSTANCE.getThread()) {
            f.invoke(ref);
        } else {
            MainThread.INSTANCE.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    f.invoke(ref);
                }
            });
        }
        return true;
    }
}
