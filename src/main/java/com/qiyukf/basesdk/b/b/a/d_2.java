package com.qiyukf.basesdk.b.b.a;

/**
 * A node of the pipeline's doubly linked handler list: b the previous node, c the next.
 */
public abstract class d_2 {
    final g_2 a;
    d_2 b;
    d_2 c;

    d_2(g_2 pipeline) {
        this.a = pipeline;
    }

    /** The node's handler. */
    public abstract com.qiyukf.basesdk.b.b.c.c_2 g();

    /** The nearest outbound handler towards the head; the head's own reaches the socket. */
    public final com.qiyukf.basesdk.b.b.c.g_2 e() {
        for (d_2 node = b; node != null; node = node.b) {
            if (node.g() instanceof com.qiyukf.basesdk.b.b.c.g_2) {
                return (com.qiyukf.basesdk.b.b.c.g_2) node.g();
            }
        }
        return null;
    }
}
