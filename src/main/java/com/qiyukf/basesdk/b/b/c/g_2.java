package com.qiyukf.basesdk.b.b.c;

import com.qiyukf.basesdk.b.b.a.c_2;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * An outbound handler. A handler passes an operation on towards the socket through its node's
 * e(), the nearest outbound handler towards the head.
 */
public interface g_2 extends com.qiyukf.basesdk.b.b.c.c_2 {
    /** Connects; true when the connect completed at once. */
    boolean a(InetSocketAddress address) throws IOException;

    void a(Object message, c_2 promise);

    void a(c_2 promise);
}
