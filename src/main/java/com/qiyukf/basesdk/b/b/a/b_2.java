package com.qiyukf.basesdk.b.b.a;

/**
 * An error of the channel pipeline.
 */
public class b_2 extends Exception {
    public b_2(String message) {
        super(message);
    }
}
