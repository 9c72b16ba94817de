/*
 * Reads records from a stream source, each a fixed-size header block followed by a body whose
 * length the header gives. Both blocks use the configured byte order and are wrapped in a
 * FloatBufferArray with the projection registry. readRow returns null when a full header block
 * cannot be read, which RowIterator takes as the end of data.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.AvailableClampingInputStream;
import com.valrinix.romulus.BufferedRecord;
import com.valrinix.romulus.Buffers;
import com.valrinix.romulus.FloatBufferArray;

import java.io.BufferedInputStream;
import java.nio.ByteBuffer;
import java.util.Iterator;

public class RowReader implements Iterable {
  private static final long serialVersionUID = 1;
  private static final int BUFFER_SIZE = StreamSource.BUFFER_SIZE;
  private BufferedInputStream input;
  private Endianess order;
  private final StreamSource layout;
  private final HeaderRegistry projection;

  public RowReader(StreamSource layout, HeaderRegistry projection, Endianess order) {
    this.projection = projection;
    input = new AvailableClampingInputStream(layout.getStream(), BUFFER_SIZE);
    this.order = order;
    this.layout = layout;
  }

  public Iterator iterator() {
    return new RowIterator(this);
  }

  /**
   * synchronized so that a header and its body are read together when several iterators share this
   * reader.
   */
  private synchronized BufferedRecord readRow() {
    ByteBuffer buffer = ByteBuffer.allocate(BufferedRecord.defaultBufferSize);
    buffer.order(order.getByteOrder());
    // A short header read ends input; a partial trailing header is dropped.
    if(Buffers.readFully(buffer, input) < buffer.capacity()) {
      return null;
    } else {
      return readRowBody(buffer);
    }
  }

  private BufferedRecord readRowBody(ByteBuffer buffer) {
    // Body length is the total record size computed from the header, minus the header's own
    // capacity.
    ByteBuffer bodyBuffer = ByteBuffer.allocate(BufferedRecord.computeSize(buffer) - buffer.capacity());
    bodyBuffer.order(order.getByteOrder());
    bodyBuffer.position(0);
    Buffers.readFully(bodyBuffer, input);
    return new FloatBufferArray(buffer, bodyBuffer, 0, projection, layout.isLocked());
  }

  static BufferedRecord nextRow(RowReader reader) {
    return reader.readRow();
  }
}
