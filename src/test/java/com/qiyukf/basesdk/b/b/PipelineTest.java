/*
 * Checks connect, write and close against loopback sockets in four cases: an echo round trip, a
 * refused port, an initializer that throws, and a connect held pending by a full accept queue
 * until its deadline. Each test builds its own channel on a new f_2. Results are read through the
 * returned futures, which failure() expects to fail within five seconds, and through a
 * PipelineExample.Handler's latches and queue.
 */
package com.qiyukf.basesdk.b.b;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qiyukf.basesdk.b.b.a.a_2;
import com.qiyukf.basesdk.b.b.a.c_2;
import com.qiyukf.basesdk.b.b.a.e_2;
import com.qiyukf.basesdk.b.b.a.g_2;
import com.qiyukf.basesdk.b.b.c.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PipelineTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh handler with closed
     * latches and an empty queue.
     */
    private final PipelineExample.Handler handler = new PipelineExample.Handler();

    /**
     * Connects with no options and adds the field handler. Every test except
     * failedSetupStopsTheConnect uses it for its first connect.
     */
    private c_2 connect(a_2 channel, int port, long timeoutMillis) {
        return channel.d().a("127.0.0.1", port, null, new e_2() {
            @Override
            public void a(g_2 pipeline) {
                pipeline.a(handler);
            }
        }, timeoutMillis);
    }

    /**
     * Returns the cause of the ExecutionException. A success fails the test, and a timeout throws
     * TimeoutException out of the test.
     */
    private static Throwable failure(Future<?> future) throws Exception {
        try {
            future.get(5, SECONDS);
        } catch (ExecutionException e) {
            return e.getCause();
        }
        fail("the future succeeded");
        return null;
    }

    @Test
    public void connectWriteReadAndClose() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            PipelineExample.echoOnce(server);
            a_2 channel = new a_2(new f_2());
            connect(channel, server.getLocalPort(), 5000).get(5, SECONDS);
            assertTrue(handler.active.await(5, SECONDS));

            channel.d().a(ByteBuffer.wrap("ping".getBytes(UTF_8))).get(5, SECONDS);
            assertEquals("echo:ping", handler.received.poll(5, SECONDS));

            channel.d().c();
            assertTrue(handler.inactive.await(5, SECONDS));
            // A write after close must fail with "Channel closed" rather than hang.
            Throwable closed = failure(channel.d().a(ByteBuffer.wrap("late".getBytes(UTF_8))));
            assertEquals("Channel closed", closed.getMessage());
        }
    }

    @Test
    public void refusedConnectFailsItsFuture() throws Exception {
        int port;
        // Closing the server right away frees the port, so a connect to it is refused.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = server.getLocalPort();
        }
        assertTrue(failure(connect(new a_2(new f_2()), port, 5000)) instanceof ConnectException);
    }

    @Test
    public void failedSetupStopsTheConnect() throws Exception {
        final AtomicInteger connects = new AtomicInteger();
        final PipelineExample.Handler counting = new PipelineExample.Handler() {
            @Override
            public boolean a(InetSocketAddress address) throws IOException {
                connects.incrementAndGet();
                return super.a(address);
            }
        };
        f_2 loop = new f_2();
        // The address is never dialed: the initializer throws first, and the count below stays 0.
        c_2 connected = new a_2(loop).d().a("127.0.0.1", 9, null, new e_2() {
            @Override
            public void a(g_2 pipeline) {
                pipeline.a(counting);
                throw new IllegalStateException("setup failed");
            }
        }, 5000);
        assertEquals("setup failed", failure(connected).getMessage());
        // Waits for an empty task run on the loop, so that work queued there earlier has had its
        // turn before the count is read.
        CompletableFuture.runAsync(() -> { }, loop).get(5, SECONDS);
        // The throwing initializer must stop the connect, so the handler's a(InetSocketAddress)
        // never runs.
        assertEquals(0, connects.get());
    }

    @Test
    public void pendingConnectFailsAtItsDeadline() throws Exception {
        List<Socket> fillers = new ArrayList<>();
        // Backlog 1 with nobody accepting, so the queue fills after a few connects.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Fill the accept queue, so that the next connect stays pending.
            try {
                // The kernel may take a few connects beyond the backlog, so up to 16 are tried
                // with 300 ms each; the first timeout shows the queue is full.
                for (int i = 0; i < 16; i++) {
                    Socket filler = new Socket();
                    fillers.add(filler);
                    filler.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort()), 300);
                }
                fail("the accept queue never filled");
            } catch (SocketTimeoutException expected) {
            }
            a_2 channel = new a_2(new f_2());
            // The deadline is 1000 ms.
            c_2 connected = connect(channel, server.getLocalPort(), 1000);
            final AtomicBoolean initialized = new AtomicBoolean();
            // A second connect on the same channel while the first is pending must fail at once
            // and never run its initializer.
            c_2 second = channel.d().a("127.0.0.1", server.getLocalPort(), null, new e_2() {
                @Override
                public void a(g_2 pipeline) {
                    initialized.set(true);
                }
            }, 1000);
            assertEquals("Already in connection progress", failure(second).getMessage());
            // The pipeline reads SystemClock, so the test moves Robolectric's clock 500 ms per
            // step and sleeps 20 ms to let the loop thread notice. The 1000 ms deadline passes
            // within a few steps, and 100 steps cap the wait.
            for (int i = 0; i < 100 && !connected.isDone(); i++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(500));
                Thread.sleep(20);
            }
            assertEquals("Connect timed out", failure(connected).getMessage());
            // A timed-out connect also reports the channel inactive to the handler.
            assertTrue(handler.inactive.await(5, SECONDS));
            assertFalse(initialized.get());
        } finally {
            // Closed even when an assertion fails, so no filler connection is left open.
            for (Socket filler : fillers) {
                filler.close();
            }
        }
    }
}
