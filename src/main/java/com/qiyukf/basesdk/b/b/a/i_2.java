package com.qiyukf.basesdk.b.b.a;

/**
 * A task the event loop runs once SystemClock.elapsedRealtime() reaches its deadline a(), unless
 * b() has cancelled it.
 */
public abstract class i_2 implements Runnable {
    private final long deadline;
    private volatile boolean cancelled;

    protected i_2(long deadline) {
        this.deadline = deadline;
    }

    public final long a() {
        return deadline;
    }

    public final void b() {
        cancelled = true;
    }

    public final boolean c() {
        return cancelled;
    }
}
