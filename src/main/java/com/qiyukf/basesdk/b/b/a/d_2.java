package com.qiyukf.basesdk.b.b.a;

/**
 * A node of the pipeline's doubly linked handler list.
 */
public abstract class d_2 {
    final g_2 pipeline;
    d_2 prev;
    d_2 next;

    d_2(g_2 pipeline) {
        this.pipeline = pipeline;
    }

    /** The node's handler. */
    public abstract com.qiyukf.basesdk.b.b.c.c_2 g();

    /** The nearest outbound handler towards the head; the head's own reaches the socket. */
    public final com.qiyukf.basesdk.b.b.c.g_2 e() {
        for (d_2 node = prev; node != null; node = node.prev) {
            if (node.g() instanceof com.qiyukf.basesdk.b.b.c.g_2) {
                return (com.qiyukf.basesdk.b.b.c.g_2) node.g();
            }
        }
        return null;
    }
}
