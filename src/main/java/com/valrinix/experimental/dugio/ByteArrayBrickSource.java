/*
 * Serves one byte array as a row of equal blocks of BufferSampleReader.blockSize bytes, and hands
 * out a BufferSampleReader over the block at a given index. getTraceAt gives a read-only view of a
 * block and getGatherAt a writable one; both views share the array. The trace, sample and
 * putValues methods of BrickTraceAccessor throw UnsupportedOperationException.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.brick.BrickTraceAccessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

class ByteArrayBrickSource implements BrickTraceAccessor {
  
  /**
   * Held by reference, not copied, so bytes written through writableBrick change this array and
   * show up in every later view of the same block.
   */
  private final byte[] data;

  public ByteArrayBrickSource(final byte[] data) {
    this.data = data;
  }

  public BufferSampleReader readOnlyBrick(int brick){
    // Block n starts at byte n * blockSize; with a block size of 100, brick 3 covers bytes 300 to
    // 399. wrap throws IndexOutOfBoundsException when the block would run past the end of the
    // array.
    ByteBuffer headerTraceBuf = 
      ByteBuffer.wrap(data, brick * BufferSampleReader.blockSize, 
        BufferSampleReader.blockSize);

    // wrap only moves the position, and index 0 would still be the start of the array; slice makes
    // index 0 the first byte of the block, so the reader can use offsets relative to the block.
    ByteBuffer headerTraceData = headerTraceBuf.slice()
      .asReadOnlyBuffer();
    // The byte order is set on the final view, so the reader decodes values in the platform's
    // native order.
    headerTraceData.order(ByteOrder.nativeOrder());
    BufferSampleReader headerAccessor = new BufferSampleReader(headerTraceData);
    return headerAccessor;
  }

  public BufferSampleReader writableBrick(int sliceOrTrace){
    ByteBuffer headerTraceBuf = 
      ByteBuffer.wrap(data, sliceOrTrace * BufferSampleReader.blockSize, 
        BufferSampleReader.blockSize);

    // Not made read-only: puts through this view write straight into the shared array.
    ByteBuffer headerTraceData = headerTraceBuf.slice();
    headerTraceData.order(ByteOrder.nativeOrder());
    BufferSampleReader headerAccessor = new BufferSampleReader(headerTraceData);
    return headerAccessor;
  }


  @Override
  public int getRowCount() {
    return 0;
  }


  @Override
  public float[] getTrace(int index) {
    throw new UnsupportedOperationException(errorMessage);
  }


  @Override
  public int getColumnCount() {
    return data.length;
  }


  @Override
  public void putValues(int index, int start, int len, float[] values, int offset) {
    throw  new UnsupportedOperationException(errorMessage);
  }

  @Override
  public float[] getSamples(int x) {
    throw new UnsupportedOperationException(errorMessage);
  }

  @Override
  public HeaderAccessor getGatherAt(int index) {
    return writableBrick(index);
  }

  @Override
  public HeaderAccessor getTraceAt(int index) {
    return readOnlyBrick(index);
  }

  /**
   * Built once at class load and shared by every operation that throws
   * UnsupportedOperationException.
   */
  private static String errorMessage = decodeString(xorChars(""));

  private static char[] xorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 41;
		}
		return chars;
	}

  private static String decodeString(final char[] encodedChars) {
		int i = 0;
		for (final int len = encodedChars.length; i < len; i++) {
			char key;
			final int rem = i % 5;
			switch (rem) {
				case 0:
					key = 20;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 29;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 41;
			}
			encodedChars[i] ^= key;
		}
		return new String(encodedChars).intern();
	}
}
