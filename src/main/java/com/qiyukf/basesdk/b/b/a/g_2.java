package com.qiyukf.basesdk.b.b.a;

import android.os.SystemClock;
import android.util.SparseArray;

import com.qiyukf.basesdk.b.b.c.f_2;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

/**
 * Holds the channel and its executor. The head and tail nodes mark the two ends of the handler
 * list, with head.b() giving the first entry and tail.c() the last. connectFuture is the pending
 * connect and connectTimeout its scheduled time-out.
 */
public final class g_2 {
    private f_2 executor;
    private j_2 head;
    private a_2 channel;
    private i_2 connectTimeout;
    private l tail;
    private c_2 connectFuture;

    /**
     * Passes one message to a node's handler. The fields are cleared in finally so the finished
     * task keeps no references.
     */
    private final class WriteTask implements Runnable {
        private c_2 promise;
        private d_2 node;
        private Object message;

        public WriteTask(d_2 node, Object message, c_2 promise) {
            this.node = node;
            this.message = message;
            this.promise = promise;
        }

        public final void run() {
            try {
                if (channel.b().b()) {
                    com.qiyukf.basesdk.b.b.c.g_2 connectHandler = node.e();
                    if (connectHandler != null) {
                        connectHandler.a(message, promise);
                    }
                } else {
                    // The promise fails instead of delivering the message.
                    promise.a(com.qiyukf.basesdk.b.b.e.a_2.a(channel));
                }
            } finally {
                this.node = null;
                this.message = null;
                this.promise = null;
            }
        }
    }

    public g_2(a_2 channel, f_2 executor) {
        this.channel = channel;
        this.executor = executor;
        this.head = new j_2(this);
        this.tail = new l(this);
        // The two ends point at each other, so the list starts with no handlers between them.
        this.head.next = this.tail;
        this.tail.prev = this.head;
    }

    /**
     * Completes and clears connectFuture at most once, so repeat calls do nothing. A null th means
     * success.
     */
    final void b(Throwable th) {
        c_2 channelFuture = this.connectFuture;
        this.connectFuture = null;
        if (channelFuture != null) {
            if (th != null) {
                channelFuture.a(th);
            } else {
                channelFuture.b();
            }
        }
    }

    /**
     * Adds OP_READ to the interest set if it is missing. On failure, the exception goes to the
     * head on the executor and the channel's e() is called.
     */
    private void requestRead() {
        try {
            SelectionKey selectionKey = this.channel.f();
            if (selectionKey.isValid()) {
                int interestOps = selectionKey.interestOps();
                if ((interestOps & SelectionKey.OP_READ) == 0) {
                    selectionKey.interestOps(interestOps | SelectionKey.OP_READ);
                }
            }
        } catch (Exception e) {
            this.executor.execute(new Runnable() {
                public final void run() {
                    head.a(e);
                }
            });
            this.channel.e();
        }
    }

    public final a_2 a() {
        return this.channel;
    }

    public final c_2 a(Object message) {
        c_2 channelFuture = new c_2(this.channel);
        com.qiyukf.basesdk.b.b.e.a_2.a(this.executor, new WriteTask(this.tail, message, channelFuture));
        return channelFuture;
    }

    public final c_2 a(final String host, final int port, final SparseArray<Object> options, final e_2 channelInitializer,
                       final long timeoutMillis) {
        final c_2 channelFuture = new c_2(this.channel);
        this.executor.execute(new Runnable() {
            public final void run() {
                if (connectFuture != null) {
                    channelFuture.a(new b_2("Already in connection progress"));
                    return;
                }
                try {
                    channel.a(options);
                    channelInitializer.a(g_2.this);
                } catch (Throwable th) {
                    channel.e();
                    channelFuture.a(th);
                    return;
                }
                InetSocketAddress inetSocketAddress = new InetSocketAddress(host, port);
                d_2 last = tail.c();
                if (last != null) {
                    try {
                        // A true result means the connection was made at once: read interest is
                        // set and the future succeeds with no timeout.
                        if (((com.qiyukf.basesdk.b.b.c.g_2) last.g()).a(inetSocketAddress)) {
                            requestRead();
                            channelFuture.b();
                            return;
                        }
                        connectFuture = channelFuture;
                        if (connectTimeout != null) {
                            connectTimeout.b();
                        }
                        // The deadline is relative: at elapsedRealtime 1000 with timeoutMillis
                        // 5000, it is 6000.
                        ConnectTimeoutTask timeoutTask = new ConnectTimeoutTask(g_2.this,
                                SystemClock.elapsedRealtime() + timeoutMillis);
                        connectTimeout = timeoutTask;
                        executor.a(timeoutTask);
                    } catch (Exception e) {
                        channelFuture.a(e);
                    }
                }
            }
        });
        return channelFuture;
    }

    /**
     * Appends the handler just before the tail. The new node is linked first, then the neighbours
     * are re-pointed, and this order keeps the list intact.
     */
    public final void a(com.qiyukf.basesdk.b.b.c.c_2 channelHandler) {
        d_2 defaultHandlerContext = new h_2(this, channelHandler);
        channelHandler.a(defaultHandlerContext);
        defaultHandlerContext.next = this.tail;
        defaultHandlerContext.prev = this.tail.prev;
        this.tail.prev.next = defaultHandlerContext;
        this.tail.prev = defaultHandlerContext;
    }

    public final void a(Throwable th) {
        this.head.a(th);
    }

    final void a(ByteBuffer byteBuffer) {
        d_2 first = this.head.b();
        if (first != null) {
            ((com.qiyukf.basesdk.b.b.c.d_2) first.g()).a(byteBuffer);
        }
    }

    public final void b() {
        try {
            this.channel.b().f();
            // The future succeeds before read interest is requested. The finally block always
            // cancels the timeout and drops connectFuture, so a stale timeout cannot act.
            b(null);
            if (this.channel.b().b()) {
                requestRead();
            }
        } catch (Throwable th) {
            b(th);
        } finally {
            if (this.connectTimeout != null) {
                this.connectTimeout.b();
                this.connectTimeout = null;
            }
            this.connectFuture = null;
        }
    }

    public final void c() {
        // On the executor's thread the call runs inline. Otherwise it is posted to the executor.
        if (this.executor.h()) {
            this.tail.e().a(new c_2(this.channel));
        } else {
            com.qiyukf.basesdk.b.b.e.a_2.a(this.executor, new Runnable() {
                public final void run() {
                    tail.e().a(new c_2(channel));
                }
            });
        }
    }

    public final f_2 d() {
        return this.executor;
    }

    final void e() {
        d_2 first = this.head.b();
        if (first != null) {
            ((com.qiyukf.basesdk.b.b.c.d_2) first.g()).i();
        }
    }

    final void f() {
        d_2 first = this.head.b();
        if (first != null) {
            ((com.qiyukf.basesdk.b.b.c.d_2) first.g()).h();
        }
        // Also cancels any pending connect timeout.
        if (this.connectTimeout != null) {
            this.connectTimeout.b();
            this.connectTimeout = null;
        }
    }
}
