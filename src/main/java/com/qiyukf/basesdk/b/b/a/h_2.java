package com.qiyukf.basesdk.b.b.a;

/**
 * The node of a handler added to the pipeline.
 */
final class h_2 extends d_2 {
    private final com.qiyukf.basesdk.b.b.c.c_2 handler;

    h_2(g_2 pipeline, com.qiyukf.basesdk.b.b.c.c_2 handler) {
        super(pipeline);
        this.handler = handler;
    }

    @Override
    public com.qiyukf.basesdk.b.b.c.c_2 g() {
        return handler;
    }
}
