/*
 * Writes traces of a 2D line to a record writer, one per indexAt call: the y argument is looked up
 * on xLine, the matching trace is found, and yLine's first value and size pick the sample window.
 * indexAt returns writeTrace's count, or 0 when y lies outside xLine or no trace is found.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.OptionalTrace;
import com.valrinix.experimental.seismic.Volume2DLine;

final class Volume2DLineWriter implements CoordinateIndexer {

  final Series yLine;

  final Volume2DLine line;

  final Series xLine;

  final HeaderMapBuilder mapper;

  final com.valrinix.romulus.core.AbstractRecordWriter document;

  Volume2DLineWriter(Series x, Volume2DLine line, Series y, HeaderMapBuilder headerFn,
      com.valrinix.romulus.core.AbstractRecordWriter writer) {
    this.xLine = x;
    this.line = line;
    this.yLine = y;
    this.mapper = headerFn;
    this.document = writer;
  }

  @Override
  public synchronized int indexAt(float x, float y, int z) {
    if (xLine.indexIfInside(y) < 0)
      return 0;
    int i1 = xLine.indexOfFloat(y);
    OptionalTrace cu = DugioWriterFactory.locateTrace2D(line, y, i1);
    if (cu == null) {
      return 0;
    }

    int volumeStartIndex = cu.sampleLine.getBase().floatIndexClamped((float) yLine.getFirstValue());

    return DugioWriterFactory
        .writeTrace(mapper, document, cu, x, y, volumeStartIndex, yLine.size(), 0f);
  }

  @Override
  public void close() {
    document.close();
  }
}
