/*
 * Creates threads named after a fixed prefix plus a running index, such as "pool[0]" and then
 * "pool[1]". Each task is wrapped in BackgroundRunnable so it runs at default priority. The
 * counter is shared by every call on one factory.
 */
package app.thread;

import androidx.annotation.RecentlyNonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import common.Preconditions;

public class NumberedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger();
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    public NumberedThreadFactory(@RecentlyNonNull String name) {
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @RecentlyNonNull
    public final Thread newThread(@RecentlyNonNull Runnable runnable) {
        Thread thread = this.defaultFactory.newThread(new BackgroundRunnable(runnable));
        String prefix = this.name;
        // getAndIncrement keeps the indices unique when threads are created concurrently; the
        // first index is 0.
        int index = this.threadCount.getAndIncrement();
        // The 13 extra characters fit the two brackets and an int of up to 11 characters.
        StringBuilder sb = new StringBuilder(prefix.length() + 13);
        sb.append(prefix);
        sb.append("[");
        sb.append(index);
        sb.append("]");
        thread.setName(sb.toString());
        return thread;
    }
}
