package app.thread;

import androidx.annotation.RecentlyNonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import common.Preconditions;

/**
 * Names threads name[0], name[1] and so on. The atomic counter keeps concurrent calls from sharing
 * an index, and it wraps negative after Integer.MAX_VALUE.
 */
public class NumberedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCount = new AtomicInteger();
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;

    public NumberedThreadFactory(@RecentlyNonNull String str) {
        Preconditions.checkNotNull(str, "Name must not be null");
        this.name = str;
    }

    @RecentlyNonNull
    public final Thread newThread(@RecentlyNonNull Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(new BackgroundRunnable(runnable));
        String str = this.name;
        int andIncrement = this.threadCount.getAndIncrement();
        // The 13 extra characters cover the two brackets plus the 11 of the longest int,
        // "-2147483648".
        StringBuilder sb = new StringBuilder(str.length() + 13);
        sb.append(str);
        sb.append("[");
        sb.append(andIncrement);
        sb.append("]");
        newThread.setName(sb.toString());
        return newThread;
    }
}
