package com.qiyukf.basesdk.b.b.a;

/**
 * The tail node: c() gives the last entry.
 */
final class l extends d_2 {

    l(g_2 pipeline) {
        super(pipeline);
    }

    @Override
    public com.qiyukf.basesdk.b.b.c.c_2 g() {
        return null;
    }

    /** The last handler's node, or null when the list is empty. */
    d_2 c() {
        return prev instanceof j_2 ? null : prev;
    }
}
