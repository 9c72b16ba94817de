/*
 * Writes traces of a 3D volume to a record writer, one per indexAt call: x and y must lie inside
 * xLine and yLine, and their indices pick the trace through locateTrace3D. zLine's first value and
 * size select the samples. indexAt returns writeTrace's 0 or 1, or 0 when a coordinate is outside
 * or no trace is found; close closes the writer.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.OptionalTrace;
import com.valrinix.experimental.seismic.Volume3D;

final class Volume3DWriter implements CoordinateIndexer {

  final Series zLine;

  final Series yLine;

  final Volume3D volume;

  final Series xLine;

  final HeaderMapBuilder mapper;

  final com.valrinix.romulus.core.AbstractRecordWriter document;

  Volume3DWriter(Series x, Series y, Volume3D value, Series b, HeaderMapBuilder headerFn,
      com.valrinix.romulus.core.AbstractRecordWriter writer) {
    this.xLine = x;
    this.yLine = y;
    this.volume = value;
    this.zLine = b;
    this.mapper = headerFn;
    this.document = writer;
  }

  @Override
  public int indexAt(float x, float y, int z) {
    if (xLine.indexIfInside(x) < 0 || yLine.indexIfInside(y) < 0) {
      return 0;
    }
    int i1 = xLine.indexOf(x);
    int i2 = yLine.indexOf(y);
    OptionalTrace cu = DugioWriterFactory.locateTrace3D(volume, x, y, i1, i2);

    if (cu == null) {
      return 0;
    }
    // The start is where zLine's first value falls on the trace's own axis, via floatIndexClamped,
    // so each record covers the same vertical window.
    int volumeStartIndex = cu.sampleLine.getBase().floatIndexClamped((float) zLine.getFirstValue());

    return DugioWriterFactory.writeTrace(mapper, document, cu, x, y, volumeStartIndex,
        zLine.size(), 0f);
  }

  @Override
  public void close() {
    document.close();
  }

}
