/*
 * Exposes a byte array as BrickData by decoding floats from it with a BlockCodec. Every read wraps
 * the array in a new native-order ByteBuffer and passes it to BlockCodec.readFloats along with an
 * offset, a trace id and a count. getSamples goes through putValues, and no buffer is kept between
 * calls.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.seismic.brick.BrickData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class ByteBufferTraceSource implements BrickData {
  private final int traces;

  private final int samplesPerTrace;

  private final int samples;

  private final byte[] bytes;

  private final BlockCodec source;

  public ByteBufferTraceSource(int traces, int samplesPerTrace, int samples, byte[] bytes,
      BlockCodec source) {
    this.traces = traces;
    this.samplesPerTrace = samplesPerTrace;
    this.samples = samples;
    this.bytes = bytes;
    this.source = source;
  }

  @Override
  public int getRowCount() {
    return samples;
  }

  /**
   * A fresh wrapper per call gives each read its own position and limit over the shared bytes.
   */
  private ByteBuffer wrapData() {
    ByteBuffer dataBuffer = ByteBuffer.wrap(bytes);
    dataBuffer.order(ByteOrder.nativeOrder());
    return dataBuffer;
  }

  @Override
  public float[] getTrace(int tid) {
    int readCount = DugioVolume.readCount;
    // Sized traces * samplesPerTrace; e.g. 4 traces of 250 samples give 1000 floats.
    float[] f = new float[traces * samplesPerTrace];
    ByteBuffer dataBuffer = wrapData();
    for (int i = 0, n = f.length; i < n; ++i) {
      source.readFloats(dataBuffer, i, tid, 1, f, i);
      if (readCount != 0)
        break;
    }
    return f;
  }

  @Override
  public int getColumnCount() {
    return bytes.length;
  }

  @Override
  public void putValues(int offset, int tid, int readCount, float[] into, int intoOffset) {
    ByteBuffer dataBuffer = wrapData();
    source.readFloats(dataBuffer, offset, tid, readCount, into, intoOffset);
  }

  @Override
  public float[] getSamples(int t) {
    float[] v = new float[samples];
    putValues(t, 0, samples, v, 0);
    return v;
  }
}
