package com.qiyukf.basesdk.b.b.e;

import com.qiyukf.basesdk.b.b.a.b_2;
import com.qiyukf.basesdk.b.b.c.f_2;

/**
 * Helpers of the channel pipeline.
 */
public final class a_2 {

    /** The error for an operation on a closed channel. */
    public static Throwable a(com.qiyukf.basesdk.b.b.a.a_2 channel) {
        return new b_2("Channel closed");
    }

    /** Runs the task at once on the loop's thread, else hands it to the loop. */
    public static void a(f_2 loop, Runnable task) {
        if (loop.h()) {
            task.run();
        } else {
            loop.execute(task);
        }
    }
}
