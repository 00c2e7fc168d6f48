package com.qiyukf.basesdk.b.b.c;

import com.qiyukf.basesdk.b.b.a.d_2;

/**
 * A pipeline handler; a(d_2) hands it its node when it is added.
 */
public interface c_2 {
    void a(d_2 context);
}
