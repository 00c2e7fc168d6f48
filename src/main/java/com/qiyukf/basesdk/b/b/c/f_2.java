package com.qiyukf.basesdk.b.b.c;

import android.os.SystemClock;
import android.util.Log;

import com.qiyukf.basesdk.b.b.a.i_2;

import java.io.IOException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

/**
 * The event loop: one daemon thread around a Selector. It runs the channel of each ready key, the
 * tasks handed to execute, and each scheduled task once SystemClock.elapsedRealtime() reaches its
 * deadline (checked every 10 ms while one is waiting).
 */
public final class f_2 implements Executor {
    private static final String TAG = "f_2";
    private final Selector selector;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<i_2> scheduled = new ArrayList<>();
    private final Thread thread;

    public f_2() throws IOException {
        selector = Selector.open();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, TAG);
        thread.setDaemon(true);
        thread.start();
    }

    /** Whether the caller is on the loop's thread. */
    public boolean h() {
        return Thread.currentThread() == thread;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
        selector.wakeup();
    }

    public void a(final i_2 task) {
        execute(new Runnable() {
            @Override
            public void run() {
                scheduled.add(task);
            }
        });
    }

    /** Registers a channel on the loop's thread; the attachment runs when the key is ready. */
    public SelectionKey a(SelectableChannel channel, int ops, Runnable attachment) throws ClosedChannelException {
        return channel.register(selector, ops, attachment);
    }

    private void loop() {
        while (true) {
            try {
                selector.select(scheduled.isEmpty() ? 0 : 10);
            } catch (IOException e) {
                Log.w(TAG, "select", e);
            }
            Iterator<SelectionKey> keys = selector.selectedKeys().iterator();
            while (keys.hasNext()) {
                SelectionKey key = keys.next();
                keys.remove();
                if (key.isValid()) {
                    runSafely((Runnable) key.attachment());
                }
            }
            for (Runnable task; (task = tasks.poll()) != null; ) {
                runSafely(task);
            }
            long now = SystemClock.elapsedRealtime();
            for (Iterator<i_2> it = scheduled.iterator(); it.hasNext(); ) {
                i_2 task = it.next();
                if (task.c()) {
                    it.remove();
                } else if (now >= task.a()) {
                    it.remove();
                    runSafely(task);
                }
            }
        }
    }

    private static void runSafely(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.w(TAG, "task failed", e);
        }
    }
}
