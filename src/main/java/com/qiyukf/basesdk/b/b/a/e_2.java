package com.qiyukf.basesdk.b.b.a;

/**
 * Sets up a pipeline before it connects, typically by adding its handlers.
 */
public interface e_2 {
    void a(g_2 pipeline);
}
