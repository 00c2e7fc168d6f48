/*
 * Runs one round trip through the socket pipeline against a local echo server. A loopback
 * ServerSocket answers a single message. The channel connects with TCP_NODELAY, and its
 * initializer adds Handler. It then writes "hello", prints the echo that the handler queued,
 * closes, and waits for the handler's inactive latch. PipelineTest reuses Handler and echoOnce,
 * and its assertions rely on that queue and those latches.
 */
package com.qiyukf.basesdk.b.b;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;

import android.util.SparseArray;

import com.qiyukf.basesdk.b.b.a.a_2;
import com.qiyukf.basesdk.b.b.a.c_2;
import com.qiyukf.basesdk.b.b.a.d_2;
import com.qiyukf.basesdk.b.b.a.e_2;
import com.qiyukf.basesdk.b.b.a.g_2;
import com.qiyukf.basesdk.b.b.c.f_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketOptions;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The README's example of the channel pipeline g_2, run under Robolectric (the pipeline uses
 * SystemClock and SparseArray) by `mvn test -Dtest=PipelineExample`: a server on 127.0.0.1 echoes
 * what it gets, and the pipeline connects, writes, prints what its handler received, and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PipelineExample {

    /** A handler that passes outbound operations on towards the socket and keeps what comes in. */
    public static class Handler implements com.qiyukf.basesdk.b.b.c.d_2, com.qiyukf.basesdk.b.b.c.g_2 {
        /**
         * Filled by a(ByteBuffer); a blocking queue lets the test wait with a timeout for inbound
         * data.
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        /**
         * Opened once by i(); tests await it after connecting.
         */
        final CountDownLatch active = new CountDownLatch(1);
        /**
         * Opened once by h(); tests await it after a close or a timed-out connect.
         */
        final CountDownLatch inactive = new CountDownLatch(1);
        /**
         * Set by a(d_2); the three outbound methods forward through node.e(), so a(d_2) must have
         * run before any of them.
         */
        private d_2 node;

        @Override
        public void a(d_2 context) {
            node = context;
        }

        @Override
        public void a(ByteBuffer buffer) {
            // UTF_8.decode reads the buffer from its position to its limit and advances the
            // position.
            received.add(UTF_8.decode(buffer).toString());
        }

        @Override
        public void i() {
            active.countDown();
        }

        @Override
        public void h() {
            inactive.countDown();
        }

        @Override
        public boolean a(InetSocketAddress address) throws IOException {
            // Returns whatever the next element's a(address) returns.
            return node.e().a(address);
        }

        @Override
        public void a(Object message, c_2 promise) {
            node.e().a(message, promise);
        }

        @Override
        public void a(c_2 promise) {
            node.e().a(promise);
        }
    }

    /** Answers the first connection's first bytes with "echo:" and them. */
    static void echoOnce(final ServerSocket server) {
        // Accepting on its own thread lets the caller go on to connect. Only the first connection
        // and its first read are served.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket peer = server.accept(); InputStream in = peer.getInputStream()) {
                    byte[] bytes = new byte[256];
                    int n = in.read(bytes);
                    peer.getOutputStream().write(("echo:" + new String(bytes, 0, n, UTF_8)).getBytes(UTF_8));
                    // After replying, this read blocks until the client sends again or closes, so
                    // the server side never closes first.
                    in.read();
                } catch (IOException ignored) {
                }
            }
        }).start();
    }

    @Test
    public void run() throws Exception {
        // Port 0 picks a free port, with a backlog of 50, bound to loopback only.
        try (ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            echoOnce(server);
            a_2 channel = new a_2(new f_2());
            final Handler handler = new Handler();
            SparseArray<Object> options = new SparseArray<>();
            // Options are keyed by the SocketOptions constants; TCP_NODELAY sends small writes
            // without Nagle's delay.
            options.put(SocketOptions.TCP_NODELAY, true);
            // The initializer adds the handler when the pipeline is set up; 5000 is the connect
            // deadline in milliseconds, as the timeoutMillis parameter of PipelineTest.connect
            // names it.
            channel.d().a("127.0.0.1", server.getLocalPort(), options, new e_2() {
                @Override
                public void a(g_2 pipeline) {
                    pipeline.a(handler);
                }
            }, 5000).get(5, SECONDS);
            System.out.println("connected to 127.0.0.1:" + server.getLocalPort());

            // The write's future is awaited first, then poll waits up to five seconds for the
            // echo.
            channel.d().a(ByteBuffer.wrap("hello".getBytes(UTF_8))).get(5, SECONDS);
            System.out.println("the handler received: " + handler.received.poll(5, SECONDS));

            channel.d().c();
            // Waiting for h() before leaving the try block keeps the server socket open until the
            // channel has closed.
            handler.inactive.await(5, SECONDS);
            System.out.println("closed");
        }
    }
}
