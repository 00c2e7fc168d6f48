package com.qiyukf.basesdk.b.b.c;

import java.nio.ByteBuffer;

/**
 * An inbound handler: a(ByteBuffer) gets the bytes read, i() and h() the channel becoming active
 * and inactive.
 */
public interface d_2 extends c_2 {
    void a(ByteBuffer buffer);

    void i();

    void h();
}
