package com.qiyukf.basesdk.b.b.a;

import android.os.SystemClock;
import android.util.SparseArray;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

/**
 * Holds the channel a and executor d. Nodes b and c mark the two ends of the handler list, with
 * b.b() giving the first entry and c.c() the last. e is the pending connect future and f its
 * scheduled task.
 */
public final class g_2 {
    private com.qiyukf.basesdk.b.b.c.f_2 d;
    private j_2 b;
    private com.qiyukf.basesdk.b.b.a.a_2 a;
    private i_2 f;
    private l c;
    private c_2 e;

    /**
     * Passes one message to a node's handler. The fields are cleared in finally so the finished
     * task keeps no references.
     */
    private final class a_2 implements Runnable {
        private c_2 d;
        private d_2 b;
        private Object c;

        public a_2(d_2 node, Object message, c_2 promise) {
            this.b = node;
            this.c = message;
            this.d = promise;
        }

        public final void run() {
            try {
                d_2 node = this.b;
                Object message = this.c;
                c_2 promise = this.d;
                if (g_2.this.a.b().b()) {
                    com.qiyukf.basesdk.b.b.c.g_2 connectHandler = node.e();
                    if (connectHandler != null) {
                        connectHandler.a(message, promise);
                    }
                } else {
                    // The promise fails instead of delivering the message.
                    promise.a(com.qiyukf.basesdk.b.b.e.a_2.a(g_2.this.a));
                }
            } finally {
                this.b = null;
                this.c = null;
                this.d = null;
            }
        }
    }

    public g_2(com.qiyukf.basesdk.b.b.a.a_2 channel, com.qiyukf.basesdk.b.b.c.f_2 executor) {
        this.a = channel;
        this.d = executor;
        this.b = new j_2(this);
        this.c = new l(this);
        // The two ends point at each other, so the list starts with no handlers between them.
        this.b.c = this.c;
        this.c.b = this.b;
    }

    /**
     * Completes and clears e at most once, so repeat calls do nothing. A null th means success.
     */
    final void b(Throwable th) {
        c_2 channelFuture = this.e;
        this.e = null;
        if (channelFuture != null) {
            if (th != null) {
                channelFuture.a(th);
            } else {
                channelFuture.b();
            }
        }
    }

    /**
     * Adds OP_READ (bit 1) to the interest set if it is missing. On failure, the exception goes to
     * b on the executor and the channel's e() is called.
     */
    private void g() {
        try {
            SelectionKey selectionKey = this.a.f();
            if (selectionKey.isValid()) {
                int interestOps = selectionKey.interestOps();
                if ((interestOps & 1) == 0) {
                    selectionKey.interestOps(interestOps | 1);
                }
            }
        } catch (Exception e) {
            final Exception exception = e;
            this.d.execute(new Runnable() {
                public final void run() {
                    g_2.this.b.a(exception);
                }
            });
            this.a.e();
        }
    }

    public final com.qiyukf.basesdk.b.b.a.a_2 a() {
        return this.a;
    }

    public final c_2 a(Object obj) {
        c_2 channelFuture = new c_2(this.a);
        com.qiyukf.basesdk.b.b.e.a_2.a(this.d, new a_2(this.c, obj, channelFuture));
        return channelFuture;
    }

    public final c_2 a(final String str, final int i, final SparseArray<Object> sparseArray, final e_2 channelInitializer,
                       final long j) {
        final c_2 channelFuture = new c_2(this.a);
        this.d.execute(new Runnable() {
            public final void run() {
                if (g_2.this.e != null) {
                    channelFuture.a(new b_2("Already in connection progress"));
                    return;
                }
                try {
                    g_2.this.a.a(sparseArray);
                    channelInitializer.a(g_2.this);
                } catch (Throwable th) {
                    g_2.this.a.e();
                    channelFuture.a(th);
                    return;
                }
                InetSocketAddress inetSocketAddress = new InetSocketAddress(str, i);
                d_2 last = g_2.this.c.c();
                if (last != null) {
                    try {
                        // A true result means the connection was made at once: read interest is
                        // set and the future succeeds with no timeout.
                        if (((com.qiyukf.basesdk.b.b.c.g_2) last.g()).a(inetSocketAddress)) {
                            g_2.this.g();
                            channelFuture.b();
                            return;
                        }
                        g_2.this.e = channelFuture;
                        if (g_2.this.f != null) {
                            g_2.this.f.b();
                        }
                        // The deadline is relative: at elapsedRealtime 1000 with j 5000, it is
                        // 6000.
                        g_2$3 timeoutTask = new g_2$3(g_2.this, SystemClock.elapsedRealtime() + j);
                        g_2.this.f = timeoutTask;
                        g_2.this.d.a(timeoutTask);
                    } catch (Exception e) {
                        channelFuture.a(e);
                    }
                }
            }
        });
        return channelFuture;
    }

    /**
     * Appends the handler just before c. The new node is linked first, then the neighbours are
     * re-pointed, and this order keeps the list intact.
     */
    public final void a(com.qiyukf.basesdk.b.b.c.c_2 channelHandler) {
        d_2 defaultHandlerContext = new h_2(this, channelHandler);
        channelHandler.a(defaultHandlerContext);
        defaultHandlerContext.c = this.c;
        defaultHandlerContext.b = this.c.b;
        this.c.b.c = defaultHandlerContext;
        this.c.b = defaultHandlerContext;
    }

    public final void a(Throwable th) {
        this.b.a(th);
    }

    final void a(ByteBuffer byteBuffer) {
        d_2 first = this.b.b();
        if (first != null) {
            ((com.qiyukf.basesdk.b.b.c.d_2) first.g()).a(byteBuffer);
        }
    }

    public final void b() {
        try {
            this.a.b().f();
            // The future succeeds before read interest is requested. The finally block always
            // cancels the timeout and drops e, so a stale timeout cannot act.
            b(null);
            if (this.a.b().b()) {
                g();
            }
        } catch (Throwable th) {
            b(th);
        } finally {
            if (this.f != null) {
                this.f.b();
                this.f = null;
            }
            this.e = null;
        }
    }

    public final void c() {
        // When d.h() is true the call runs inline. Otherwise it is posted to d.
        if (this.d.h()) {
            this.c.e().a(new c_2(this.a));
        } else {
            com.qiyukf.basesdk.b.b.e.a_2.a(this.d, new Runnable() {
                public final void run() {
                    g_2.this.c.e().a(new c_2(g_2.this.a));
                }
            });
        }
    }

    public final com.qiyukf.basesdk.b.b.c.f_2 d() {
        return this.d;
    }

    final void e() {
        d_2 first = this.b.b();
        if (first != null) {
            ((com.qiyukf.basesdk.b.b.c.d_2) first.g()).i();
        }
    }

    final void f() {
        d_2 first = this.b.b();
        if (first != null) {
            ((com.qiyukf.basesdk.b.b.c.d_2) first.g()).h();
        }
        // Also cancels any pending connect timeout.
        if (this.f != null) {
            this.f.b();
            this.f = null;
        }
    }
}
