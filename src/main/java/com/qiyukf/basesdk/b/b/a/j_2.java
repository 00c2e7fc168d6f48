package com.qiyukf.basesdk.b.b.a;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * The head node. Inbound, b() gives the first entry; outbound, the operations that reach it go to
 * the socket.
 */
final class j_2 extends d_2 implements com.qiyukf.basesdk.b.b.c.g_2 {

    j_2(g_2 pipeline) {
        super(pipeline);
    }

    @Override
    public com.qiyukf.basesdk.b.b.c.c_2 g() {
        return this;
    }

    /** The first handler's node, or null when the list is empty. */
    d_2 b() {
        return next instanceof l ? null : next;
    }

    /** An error of the channel: it fails the connect still pending. */
    void a(Throwable th) {
        Log.w("g_2", "channel error", th);
        pipeline.b(th);
    }

    @Override
    public void a(d_2 context) {
    }

    @Override
    public boolean a(InetSocketAddress address) throws IOException {
        return pipeline.a().a(address);
    }

    @Override
    public void a(Object message, c_2 promise) {
        try {
            pipeline.a().a((ByteBuffer) message);
            promise.b();
        } catch (IOException e) {
            promise.a(e);
        }
    }

    @Override
    public void a(c_2 promise) {
        pipeline.a().e();
        promise.b();
    }
}
