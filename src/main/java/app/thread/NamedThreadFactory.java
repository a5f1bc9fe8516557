/*
 * Creates threads through the platform's default factory and wraps each task in BackgroundRunnable
 * so it runs at default priority. Every thread it creates gets the same fixed name.
 */
package app.thread;

import androidx.annotation.RecentlyNonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import common.Preconditions;

public class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    public NamedThreadFactory(@RecentlyNonNull String name) {
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @RecentlyNonNull
    public final Thread newThread(@RecentlyNonNull Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(new BackgroundRunnable(runnable));
        // Threads from one factory all share this name, so it cannot tell them apart.
        thread.setName(this.name);
        return thread;
    }
}
