package com.qiyukf.basesdk.b.b.a;

import android.util.SparseArray;

import com.qiyukf.basesdk.b.b.c.f_2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketOptions;
import java.net.StandardSocketOptions;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;

/**
 * A non-blocking TCP channel with its pipeline. Its key is registered with the event loop on
 * connect; the loop runs this channel when the key is ready, and it drives the pipeline: a
 * finished connect, the bytes read, and the channel becoming active and inactive.
 */
public final class a_2 implements Runnable {

    /**
     * The connect state: b() whether the channel is connected, f() finishes a pending connect.
     */
    public final class a {
        public boolean b() {
            return channel.isConnected();
        }

        public void f() throws IOException {
            if (channel.finishConnect()) {
                key.interestOps(key.interestOps() & ~SelectionKey.OP_CONNECT);
                pipeline.e();
            }
        }
    }

    private final SocketChannel channel;
    private final f_2 loop;
    private final g_2 pipeline;
    private final a state = new a();
    private SelectionKey key;

    public a_2(f_2 loop) throws IOException {
        this.loop = loop;
        channel = SocketChannel.open();
        channel.configureBlocking(false);
        pipeline = new g_2(this, loop);
    }

    public g_2 d() {
        return pipeline;
    }

    public a b() {
        return state;
    }

    public SelectionKey f() {
        return key;
    }

    /**
     * Applies socket options keyed by java.net.SocketOptions ids: TCP_NODELAY and SO_KEEPALIVE
     * take a Boolean, SO_RCVBUF and SO_SNDBUF an Integer.
     */
    public void a(SparseArray<Object> options) throws IOException {
        for (int i = 0; options != null && i < options.size(); i++) {
            Object value = options.valueAt(i);
            switch (options.keyAt(i)) {
                case SocketOptions.TCP_NODELAY:
                    channel.setOption(StandardSocketOptions.TCP_NODELAY, (Boolean) value);
                    break;
                case SocketOptions.SO_KEEPALIVE:
                    channel.setOption(StandardSocketOptions.SO_KEEPALIVE, (Boolean) value);
                    break;
                case SocketOptions.SO_RCVBUF:
                    channel.setOption(StandardSocketOptions.SO_RCVBUF, (Integer) value);
                    break;
                case SocketOptions.SO_SNDBUF:
                    channel.setOption(StandardSocketOptions.SO_SNDBUF, (Integer) value);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown socket option " + options.keyAt(i));
            }
        }
    }

    /**
     * Starts the connect on the loop and registers the key; true when it completed at once.
     */
    boolean a(InetSocketAddress address) throws IOException {
        boolean connected = channel.connect(address);
        key = loop.a(channel, connected ? 0 : SelectionKey.OP_CONNECT, this);
        if (connected) {
            pipeline.e();
        }
        return connected;
    }

    void a(ByteBuffer buffer) throws IOException {
        while (buffer.hasRemaining()) {
            channel.write(buffer);
        }
    }

    /**
     * Closes the channel once; closing an open channel fires the inactive event.
     */
    public void e() {
        if (!channel.isOpen()) {
            return;
        }
        try {
            channel.close();
        } catch (IOException ignored) {
        }
        pipeline.f();
    }

    @Override
    public void run() {
        if (key.isConnectable()) {
            pipeline.b();
        } else if (key.isReadable()) {
            ByteBuffer buffer = ByteBuffer.allocate(8192);
            try {
                if (channel.read(buffer) < 0) {
                    e();
                    return;
                }
            } catch (IOException ex) {
                pipeline.a(ex);
                e();
                return;
            }
            buffer.flip();
            pipeline.a(buffer);
        }
    }
}
