/*
 * Exposes one ByteBuffer as a seekable channel whose position is the buffer's position and whose
 * size is its limit. The methods touching the buffer are synchronized on the channel, and close
 * has no effect.
 */
package com.calneno.common.util;

import java.nio.ByteBuffer;
import java.nio.channels.NonWritableChannelException;
import java.nio.channels.SeekableByteChannel;

/**
 * A simple SeekableByteChannel implementation that reads
 * and writes to/from an array backed ByteBuffer.
 *
 * Technically non-threadsafe due to ByteBuffer. Exceptional and unlikely use case.
 *
 */
public final class ByteBufferChannel implements SeekableByteChannel {

    private final ByteBuffer buf;

    public ByteBufferChannel(ByteBuffer buf) {
        if (buf == null) {
            throw new NullPointerException();
        }
        this.buf = buf;
    }

    @Override
    public synchronized int read(ByteBuffer dst) {
        if (buf.remaining() == 0) {
            return -1;
        }
        // Copying through a slice limited to count keeps dst from overflowing; the position is
        // then advanced by hand because the slice has its own.
        final int count = Math.min(dst.remaining(), buf.remaining());
        if (count > 0) {
            final ByteBuffer tmp = buf.slice();
            tmp.limit(count);
            dst.put(tmp);
            buf.position(buf.position() + count);
        }
        return count;
    }

    @Override
    public synchronized int write(ByteBuffer src) {
        if (buf.isReadOnly()) {
            throw new NonWritableChannelException();
        }
        // Writes stop at the limit instead of growing the buffer, so the count can fall short of
        // src.remaining() and is 0 once full.
        final int count = Math.min(src.remaining(), buf.remaining());
        if (count > 0) {
            final ByteBuffer tmp = src.slice();
            tmp.limit(count);
            buf.put(tmp);
            src.position(src.position() + count);
        }
        return count;
    }

    @Override
    public synchronized long position() {
        return buf.position();
    }

    @Override
    public synchronized ByteBufferChannel position(long newPosition) {
        // The OR is negative for a negative value or one above Integer.MAX_VALUE; e.g. 2^31 makes
        // the second term -1.
        if ((newPosition | (Integer.MAX_VALUE - newPosition)) < 0) {
            throw new IllegalArgumentException();
        }
        buf.position((int) newPosition);
        return this;
    }

    @Override
    public synchronized long size() {
        return buf.limit();
    }

    @Override
    public synchronized ByteBufferChannel truncate(long size) {
        if ((size | (Integer.MAX_VALUE - size)) < 0) {
            throw new IllegalArgumentException();
        }
        // Only shrinks; ByteBuffer.limit also pulls a position past the new limit back to it.
        if (buf.limit() > size) {
            buf.limit((int) size);
        }
        return this;
    }

    @Override
    public boolean isOpen() {
        return true;
    }

    @Override
    public void close() {}
}
