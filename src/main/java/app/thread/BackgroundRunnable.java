/*
 * Wraps a Runnable and, on whatever thread runs it, resets that thread's priority to the default
 * before calling the wrapped task.
 */
package app.thread;

import android.os.Process;

public final class BackgroundRunnable implements Runnable {

    public final Runnable delegate;

    public BackgroundRunnable(Runnable runnable) {
        this.delegate = runnable;
    }

    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        this.delegate.run();
    }
}
