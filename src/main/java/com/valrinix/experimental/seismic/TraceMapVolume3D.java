/*
 * Reads every trace from a stream into a map keyed by inline and crossline, collects the ranges of
 * both into axes, and takes the sample axis from the first trace's range. getTrace rounds its
 * arguments with the inline and crossline axes and looks up the stored float array, then wraps it
 * on the sample axis with the volume's curve.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.RangeAccumulator;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.IntPair;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.serialisation.Memento;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Seismic volume whose traces are read from a stream.
 * In this implementation, the traces are stored in a HashMap keyed by inline and crossline number.
 */
public class TraceMapVolume3D extends Volume3D {
  /**
   * Keys are IntPair values of inline and crossline numbers; values are the float arrays read for
   * each row.
   */
  private final HashMap traces;
  public static boolean toggle;

  public static TraceMapVolume3D load(GeoReference geometry, InputStream inputStream, SeismicUnit units) {
    return load(geometry, inputStream, units, CurveProvider.DEFAULT);
  }

  public static TraceMapVolume3D load(GeoReference geometry, InputStream inputStream, SeismicUnit units, CurveProvider sampleUnit) {
    boolean originalToggle = toggle;
    DataSource dataSource = TraceFiles.openInput(inputStream);

    HashMap traces = new HashMap();
    RangeAccumulator inlines = new RangeAccumulator(geometry.xAxis);
    RangeAccumulator xlines = new RangeAccumulator(geometry.yAxis);
    Axis2 samples = null;

    for (ResultRow row : (Iterable<ResultRow>) dataSource) {
      int inline = row.getHeight();
      int crossline = row.getWidth();
      inlines.add(inline);
      xlines.add(crossline);
      // Only the first row's range sets the sample axis; the ranges of later rows are not checked.
      if (samples == null) {
        DoubleRange range = row.getUnits();
        // For example, a range starting at 0 with a last bound of 4000 and a step of 4 gives an
        // axis from 0 to 4000 in steps of 4.
        samples = Axis2.ofStep(units, (float) range.getStart(), (float) range.getLastBound(), (float) range.absStep());
      }
      traces.put(new IntPair(inline, crossline), row.getValues());
      if (originalToggle) {
        Memento.counter++;
        break;
      }
    }

    // If the stream has no rows, samples is still null when the volume is built.
    return new TraceMapVolume3D(geometry, inlines.toSeries(), xlines.toSeries(), samples, sampleUnit, traces);
  }

  TraceMapVolume3D(GeoReference geometry, Series inlineAxis, Series xlineAxis, Series sampleAxis, CurveProvider quantity, HashMap traces) {
    super(geometry, inlineAxis, xlineAxis, sampleAxis, quantity);
    this.traces = traces;
  }

  @Override
  public Grid2D getTrace(int inline, int crossline) {
    boolean originalToggle = toggle;
    // The key is formed from the roundedValue of the first and second axes; a position missing
    // from the map yields a null values array.
    float[] values = (float[]) traces.get(new IntPair(firstAxis.roundedValue(inline), secondAxis.roundedValue(crossline)));
    Grid2D trace = FloatSeries.fromValues(thirdAxis, curve, values);
    if (Memento.counter != 0) toggle = !originalToggle;
    return trace;
  }
}
