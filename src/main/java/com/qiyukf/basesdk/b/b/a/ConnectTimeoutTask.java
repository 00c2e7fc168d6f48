package com.qiyukf.basesdk.b.b.a;

/**
 * The connect time-out task of g_2: at its deadline it fails the connect still pending and
 * closes the channel.
 */
final class ConnectTimeoutTask extends i_2 {
    private final g_2 pipeline;

    ConnectTimeoutTask(g_2 pipeline, long deadline) {
        super(deadline);
        this.pipeline = pipeline;
    }

    @Override
    public void run() {
        pipeline.b(new b_2("Connect timed out"));
        pipeline.a().e();
    }
}
