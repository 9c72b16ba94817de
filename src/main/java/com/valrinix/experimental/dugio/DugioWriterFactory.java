/*
 * Shared helpers for exporting volumes as trace records: block sizing, opening record writers,
 * finding a trace at a coordinate and writing it with a header. A caller opens an
 * AbstractRecordWriter with createOutputDocument or openDocument and wraps it with a create*Writer
 * method. The 2D and 3D writers then call locateTrace2D or locateTrace3D and hand the result to
 * writeTrace at each position. Log text, prefixes and a fallback name come from the messages array
 * built at class load.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.InterpolatorFactory2;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.OptionalTrace;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityModel;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;

import fj.P;
import fj.P2;
import fj.data.Either;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.logging.Logger;

public class DugioWriterFactory {
  protected static Logger log = Logger.getLogger(DugioWriterFactory.class.getName());

  /**
   * Passes -1 for newSegs, so the segment length is not multiplied.
   */
  public static P2 computeBlockSize(SampleRegion grid, Series z) {
    return computeBlockSize(grid.getXRange(), grid.getYRange(), z.size(), -1);
  }

  /**
   * m is the smaller lateral axis size divided by 18 and clamped to 10..50. The segment length is
   * m * m * (240 + topBlocks) divided by 1024 twice and rounded up, then multiplied by newSegs
   * when positive, and the block size is four times that. E.g. axes of 400 and 900 with 1000
   * samples give m = 22 and ceil(600160 / 1048576) = 1, so blockSize is 4.
   */
  protected static P2 computeBlockSize(Series x, Series y, int topBlocks, int newSegs) {
    int m = MathUtil.clamp(Math.min(x.size(), y.size()) / 18, 10, 50);
    int newSegLength = (int) Math.ceil(m * m * (240 + topBlocks) / 1024.0 / 1024.0);
    if (newSegs > 0)
      newSegLength *= newSegs;
    int blockSize = newSegLength * 4;
    log.info(String.format(messages[2], m, blockSize));
    return P.p(m, blockSize);
  }

  private static char[] decodeChars(String v) {
    char[] c = v.toCharArray();
    if (c.length != 1)
      return c;
    c[0] ^= 0x53;
    return c;
  }

  private static String decodeString(char[] c) {
    for (int i = 0, n = c.length; i < n; ++i) {
      switch (i % 5) {
        case 0:
          c[i] ^= '9';
          break;
        case 1:
          c[i] ^= 'a';
          break;
        case 2:
          c[i] ^= '}';
          break;
        case 3:
          c[i] ^= 'R';
          break;
        default:
          c[i] ^= 'S';
      }
    }
    return new String(c).intern();
  }

  /**
   * Entry 2 formats the block-size log line, entries 0 and 1 are the prefixes chosen in
   * createOutputDocument and entry 3 is nameOf's fallback.
   */
  private static String[] messages = {decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars("")),
      decodeString(decodeChars(""))};

  /**
   * A left value must be a File and yields its name; any right value yields messages[3].
   */
  static String nameOf(Either root) {
    return root.isLeft() ? ((File) root.left().value()).getName() : messages[3];
  }

  /**
   * Builds a writable ResetAction on datFile in native byte order with 16-bit width and both start
   * and end offsets set to offset; surveyName becomes the label and label becomes the column name.
   */
  static com.valrinix.romulus.core.AbstractRecordWriter createOutputDocument(String headerName,
      File datFile, int offset, int pageSize, String label, String surveyName, SeismicUnit unit) {
    com.valrinix.romulus.core.ResetAction f = new com.valrinix.romulus.core.ResetAction(datFile);
    f.setHeaderName(headerName);
    f.setEndian(com.valrinix.romulus.core.Endianess.fromByteOrder(ByteOrder.nativeOrder()));
    f.setLabel(surveyName);
    f.setPageSize(pageSize);
    f.setBitWidth(16);
    f.setStartOffset(offset);
    f.setEndOffset(offset);
    f.setColumnName(label);
    f.setReadOnly(false);
    // A velocity model is first replaced by its depth model, so the MillisecondUnit test below
    // sees the unit that model yields.
    if (unit instanceof VelocityModel) {
      VelocityModel model = (VelocityModel) unit;
      unit = model.depthModel();
    }
    if (unit instanceof MillisecondUnit) {
      // messages[1] is used, swapped for messages[0] when ExportTaskFactory.stopRequested is
      // non-zero.
      f.setPrefix(messages[1]);
      if (ExportTaskFactory.stopRequested != 0) {
        f.setPrefix(messages[0]);
      }
    }
    com.valrinix.romulus.ProcessWriter w = new com.valrinix.romulus.ProcessWriter(f);
    // The writer is returned already open; the CoordinateIndexer writers close it in their close
    // methods.
    w.open();
    return w;
  }

  /**
   * Returns how many traces were written, 0 or 1, so callers can sum over positions. Nothing is
   * written when the grid is empty or the requested row window is null or all NaN. Otherwise a
   * header is built from the trace, coordinates and velocity, and one FloatBufferArray record goes
   * to the writer.
   */
  static int writeTrace(HeaderMapBuilder headerFn, com.valrinix.romulus.core.AbstractRecordWriter writer,
      OptionalTrace cu, float x, float y, int volumeStartIndex, int length, float velocity) {
    ThreadInterruptGuard.checkInterrupted();
    Grid2D trace = cu.sampleLine;
    if (trace.isEmpty())
      return 0;
    float[] samples = trace.getRowFloats(volumeStartIndex, length);

    if (samples != null && !NumArrays.allNaNFloat(samples)) {
      Map header = headerFn.toHeaderMap(cu, x, y, velocity);
      writer.write(new com.valrinix.romulus.FloatBufferArray(header, samples));
      return 1;
    }
    return 0;
  }

  public static com.valrinix.romulus.core.AbstractRecordWriter openDocument(OutputStream o)
      throws IOException {
    return com.valrinix.romulus.core.TraceFiles.wrapWriter(com.valrinix.romulus.core.ReadOptions.createWriter(o,
        ByteOrder.nativeOrder()));
  }

  /**
   * A negative inline means no stored index: the trace is interpolated at x with CONSTANT_I and
   * carries no header. Otherwise the stored trace and its header are used. Both paths return null
   * when no trace is found.
   */
  public static OptionalTrace locateTrace2D(Volume2DLine trace, float x, int inline) {
    InterpolatorFactory2 structure = FunctionFactories.CONSTANT_I;
    if (inline < 0) {
      Grid2D array = ArrayOperations.traceAt(trace, x, structure);
      if (array == null)
        return null;
      if (trace.isGathered()) {
      }
      return new OptionalTrace(null, array);
    } else {
      Grid2D array = trace.getTrace(inline);
      if (array == null)
        return null;
      return new OptionalTrace(trace.getHeader(inline), array);
    }
  }

  public static OptionalTrace locateTrace3D(Volume3D volume, float x, float y, int inline,
      int crossline) {
    InterpolatorFactory2 structure = FunctionFactories.CONSTANT_I;

    // Same choice as locateTrace2D, taken when either index is negative.
    if (inline < 0 || crossline < 0) {
      Grid2D array = ArrayOperations.traceAt(volume, x, y, structure);
      if (array == null)
        return null;
      if (volume.isGathered()) {
      }
      return new OptionalTrace(null, array);
    } else {
      Grid2D array = volume.getTrace(inline, crossline);
      if (array == null)
        return null;
      return new OptionalTrace(volume.getHeader(inline, crossline), array);
    }
  }

  public static CoordinateIndexer create3DWriter(Volume3D value,
      HeaderMapBuilder headerFn, com.valrinix.romulus.core.AbstractRecordWriter writer) {
    Series x = value.getXAxis();
    Series y = value.getYAxis();
    Series z = value.getZAxis();
    return new Volume3DWriter(x, y, value, z, headerFn, writer);
  }

  public static CoordinateIndexer create2DWriter(Volume2DLine value, HeaderMapBuilder headerMapBuilder,
      com.valrinix.romulus.core.AbstractRecordWriter writer) {
    Series x = value.getXAxis();
    Series y = value.getYAxis();
    return new Volume2DLineWriter(x, value, y, headerMapBuilder, writer);
  }

  public static CoordinateIndexer createGathersWriter(Volume2DLineGathers value,
      HeaderMapBuilder headerFn, com.valrinix.romulus.core.AbstractRecordWriter writer) {
    Series crossline = value.getXAxis();
    Series inline = value.getYAxis();
    Series traces = value.getYAxis();
    return new GatherSampler2D(crossline, inline, value, traces, headerFn, writer);
  }

  public static CoordinateIndexer create4DWriter(Volume4D value, HeaderMapBuilder headerFn,
      com.valrinix.romulus.core.AbstractRecordWriter writer) {
    Series x = value.getXAxis();
    Series y = value.getYAxis();
    Series c = value.getZAxis();
    Series gather = value.getWAxis();
    return new GatherSampler4D(x, y, gather, value, c, headerFn, writer);

  }

  public static CoordinateIndexer createVolume4DWriter(Volume4D volume, HeaderMapBuilder builder,
      com.valrinix.romulus.core.AbstractRecordWriter writer) {
    Series x = volume.getXAxis();
    Series y = volume.getYAxis();
    Series z = volume.getZAxis();
    Series c = volume.getWAxis();

    return new TraceCounter(x, y, volume, z, builder, writer, c);
  }

  /**
   * Lowercased unit name followed by the axis layout's text; lineKeyOrNull does the same but
   * returns null for a null axis.
   */
  public static String lineKey(Series ax) {
    return Units.nameOf(ax.getUnit()).toLowerCase() + "" + ax.getLayout().toString();
  }

  public static String lineKeyOrNull(Series ax) {
    if (ax == null) {
      return null;
    }
    return Units.nameOf(ax.getUnit()).toLowerCase() + "" + ax.getLayout().toString();
  }
}
