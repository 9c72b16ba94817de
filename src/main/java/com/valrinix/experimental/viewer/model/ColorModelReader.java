/*
 * Function object that turns a byte buffer of palette data into an 8-bit IndexColorModel with
 * alpha.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.awt.image.IndexColorModel;
import java.nio.ByteBuffer;

class ColorModelReader implements F {
  final ViewerModel owner;

  ColorModelReader(final ViewerModel owner) {
    this.owner = owner;
  }

  public IndexColorModel readColorModel(final ByteBuffer buffer) {
    final int numEntries = 256;
    final byte[][] rgba = new byte[4][numEntries];
    // Entries are stored interleaved as red, green, blue, alpha, so 256 entries take 1024 bytes;
    // fewer remaining bytes end in BufferUnderflowException.
    for (int i = 0; i < numEntries; ++i) {
      rgba[0][i] = buffer.get();
      rgba[1][i] = buffer.get();
      rgba[2][i] = buffer.get();
      rgba[3][i] = buffer.get();
    }
    // flip sets the limit to the current position and the position to zero, so if reading began at
    // zero the same 1024 bytes can be read again.
    buffer.flip();
    return new IndexColorModel(8, numEntries, rgba[0], rgba[1],
        rgba[2], rgba[3]);
  }

  @Override
  public Object f(final Object object) {
    return readColorModel((ByteBuffer) object);
  }
}
