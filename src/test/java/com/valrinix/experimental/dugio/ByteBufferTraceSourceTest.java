package com.valrinix.experimental.dugio;

import static org.junit.Assert.assertArrayEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** A sample brick of a DUGIO volume read back as traces (all samples of one trace) and as slices (one sample of all traces). */
public class ByteBufferTraceSourceTest {

    @Test
    public void traceReadsAlongSamplesAndSliceReadsAcrossTraces() {
        BlockCodec codec = BlockCodec.create(4, 3, CodecConfig.HEADER_PER_TRACE, 5);
        // Four traces of three samples, two by two.
        byte[] bytes = new byte[codec.getByteOffset(2, 2)];
        ByteBuffer w = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder());
        for (int t = 0; t < 4; t++)
            codec.writeFloats(new float[] {10 * t, 10 * t + 1, 10 * t + 2}, t, 0, 3, w, 0);
        ByteBufferTraceSource brick = new ByteBufferTraceSource(2, 2, 3, bytes, codec);
        assertArrayEquals(new float[] {20, 21, 22}, brick.getSamples(2), 0);
        // getTrace(1) is sample 1 across all four traces: a slice, despite the name.
        assertArrayEquals(new float[] {1, 11, 21, 31}, brick.getTrace(1), 0);
        float[] into = new float[3];
        // Trace 3 from sample 1, two values, written from index 1, so into[0] stays 0.
        brick.putValues(3, 1, 2, into, 1);
        assertArrayEquals(new float[] {0, 31, 32}, into, 0);
    }
}
