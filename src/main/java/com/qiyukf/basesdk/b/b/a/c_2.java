package com.qiyukf.basesdk.b.b.a;

import java.util.concurrent.CompletableFuture;

/**
 * The future of a channel operation: a(Throwable) fails it, b() succeeds it.
 */
public class c_2 extends CompletableFuture<Void> {
    final a_2 channel;

    public c_2(a_2 channel) {
        this.channel = channel;
    }

    public void a(Throwable cause) {
        completeExceptionally(cause);
    }

    public void b() {
        complete(null);
    }
}
