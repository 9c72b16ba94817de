/*
 * Builds synthetic AVO seismic gathers for a well. The constructor resamples the input wavelet to
 * a fixed 0.1 ms step. process then traces rays through a model built from the workflow context,
 * turns the depth window into a time window, and computes one reflectivity row and one angle row
 * per offset. buildSeismicGathers convolves each reflectivity row with the wavelet and maps the
 * results back to the log curve's depths. process sets the shared fields read by
 * buildSeismicGathers, buildLogCurve and getHistory, so it must run before them; intermediate
 * curves are written to files under a directory named by a system property.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.ClassKey;
import com.valrinix.earth.DepthRange;
import com.valrinix.earth.DistanceTimeTable;
import com.valrinix.earth.SeismicBuilder;
import com.valrinix.earth.rays.RayAngleCalculator;
import com.valrinix.earth.rays.StratifiedVelocityModel;
import com.valrinix.earth.rays.RayModelFactory;
import com.valrinix.earth.seismic.CurveSeries;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.Trace;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.vector.ConvolutionOps;
import com.valrinix.util.math.vector.SignalMath;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

/**
 * Process for synthetic creation using ray tracing and AVO curve.
 */
public class AVOModellingProcess implements Process {
  static final Logger logger = Logger.getLogger(AVOModellingProcess.class
      .getName());

  /**
   * Fixed sampling step for every curve this class builds; timeStep always equals it, and process
   * converts the start and end times into its millisecond unit.
   */
  static final Duration sampleInterval = (Duration) Duration.valueOf(0.1,
      SI.MILLI(SI.SECOND));

  /**
   * Index into the resampled wavelet that is passed to convolveSegment as the offset in data
   * space; the constructor makes sure it is zero or positive.
   */
  private int startSample;

  private final RayModelFactory rayTracer;

  /**
   * Ray model built from the workflow context on each process call; getHistory also reads its
   * layer count.
   */
  private StratifiedVelocityModel rayResult;

  /**
   * Depth-to-time table over rayResult, used to turn the depth window into times and to map
   * time-sampled curves onto the log curve's depths.
   */
  private DepthRange rayAccessor;

  private final List offsets;

  private final UniformSampleCurve seismicInput, wavelet;

  private final Duration timeStep;

  private LogCurve logCurve;

  /**
   * One row of angle samples per offset, filled in process and read row by row in
   * buildSeismicGathers.
   */
  private double[][] angleTraces;

  private Duration startTime;

  private Duration endTime;

  private Length topDepth;

  private Length bottomDepth;

  private LogBlockingConfig workflowContext;

  private static String[] strings = { decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")),
      decode(prepare("")), decode(prepare("")), decode(prepare("")) };

  /**
   * Sole constructor.
   * @param rayTracer
   * @param offsets
   * @param seismicInput
   * @param topDepth
   * @param bottomDepth
   */
  public AVOModellingProcess(final RayModelFactory rayTracer,
      final List offsets, final UniformSampleCurve seismicInput,
      final Length topDepth, final Length bottomDepth) {
    super();
    this.rayTracer = rayTracer;
    this.offsets = offsets;
    this.seismicInput = seismicInput;
    this.topDepth = topDepth;
    this.bottomDepth = bottomDepth;
    this.timeStep = sampleInterval;
    // Resampling to 0.1 ms puts the wavelet on the same time grid as the reflectivity rows, so the
    // convolution works sample by sample.
    wavelet = seismicInput.resample(this.timeStep);
    startSample = wavelet.getStartIndex();
    System.out.println(strings[11] + startSample
        + "");
    // A negative start index means the wavelet begins before time zero; prepending that many zeros
    // and resetting the index keeps the offset valid, so a start index of -3 adds 3 zeros and
    // leaves startSample at 0.
    if (startSample < 0) {
      wavelet.prependZeros(-startSample);
      startSample = 0;
    }
    // The resampled wavelet is written to a path that joins a system-property directory with a
    // fixed suffix; any failure is printed and construction still completes.
    try {
      SeismicFileIo.getInstance().writeCurve(wavelet,
          new FileOutputStream(System.getProperty(strings[10]) + strings[9]));
    }
    catch (final Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs the modelling for one context and returns that same context, with the depth-time table,
   * the per-offset depth curves and the seismic gathers added to it.
   */
  public LogBlockingConfig process(final LogBlockingConfig workflowContext) {
    this.workflowContext = workflowContext;
    logCurve = (LogCurve) workflowContext
        .getCurve(WellCurveWorkflowClass.typeBeta);
    rayResult = rayTracer.build(workflowContext);
    rayAccessor = new DistanceTimeTable(rayResult);

    // set start and end times
    if (Double.isNaN(topDepth.doubleValue())) {
      topDepth = (Length) logCurve.getQuantity(0);
    }
    if (Double.isNaN(bottomDepth.doubleValue())) {
      bottomDepth = (Length) logCurve.getQuantity(logCurve.getSize() - 1);
    }
    startTime = (Duration) rayAccessor.toDuration(topDepth).to(
        sampleInterval.getUnit());
    // If converting the bottom depth throws, the end time falls back to the time of the table's
    // lower bound.
    try {
      endTime = (Duration) rayAccessor.toDuration(bottomDepth).to(
          sampleInterval.getUnit());
    }
    catch (final Exception e) {
      endTime = (Duration) rayAccessor.toDuration(rayAccessor.getLowerBound())
          .to(sampleInterval.getUnit());
    }

    // The table is published under ClassKey.KEY so that later steps share the same depth-time
    // mapping.
    workflowContext.addValue(ClassKey.KEY, rayAccessor);
    final RayAngleCalculator angleCalculator = new RayAngleCalculator(
        rayResult, offsets, rayAccessor, new Range2(startTime, endTime),
        sampleInterval);
    // computeAngles returns one reflectivity row per offset over the start-to-end window at
    // sampleInterval; getAngles then gives the matching angle rows.
    final double[][] refcos = angleCalculator.computeAngles();
    angleTraces = angleCalculator.getAngles();

    workflowContext.addSeismicTarget(buildSeismicGathers(startTime, refcos));
    return workflowContext;
  }

  /**
   * Maps the wavelet onto the log curve's depths through the depth-time table; it reads fields
   * that process sets, so it must run after process.
   */
  LogCurve buildLogCurve() {
    return SeismicBuilder.seismicToLogCurve(rayAccessor, wavelet, logCurve,
        strings[19]);
  }

  /**
   * Actual generation of seismic.
   * @param startTime
   * @param refcos
   * @return
   */
  CurveSeries buildSeismicGathers(final Duration startTime,
      final double[][] refcos) {
    // In single-layer mode the loop stops after the first offset, so the series holds only one
    // curve.
    final boolean singleLayer = WorkflowFlags.singleLayerMode;
    final List curves = new ArrayList(offsets.size());
    final List angleCurves = new ArrayList(offsets.size());
    UniformSampleCurve awave = null;
    UniformSampleCurve ref = null;
    LogCurve depthAwave = null;
    LogCurve angleCurve = null;
    // Iteration i uses row i of refcos and of angleTraces, so both arrays need at least as many
    // rows as there are offsets; outputs keep the offset order.
    for (int i = 0; i < offsets.size(); i++) {
      final Length theOffset = (Length) offsets.get(i);
      final Trace trace = new Trace();
      trace.setOffset(theOffset);

      double[] theArray = refcos[i];
      // The reflectivity row gets the fixed step and the window start time, so its samples line up
      // with the angle row and with the wavelet.
      ref = new UniformSampleCurve(theArray, timeStep, startTime);
      try {
        SeismicFileIo.getInstance().writeCurve(
            ref,
            new FileOutputStream(System.getProperty(strings[10])
                + strings[14] + i + strings[13]));
      }
      catch (final Exception e) {
        e.printStackTrace();
      }
      // The time-sampled reflectivity is mapped onto the log curve's depths, named with the offset
      // index, and later published under typeGammaTwo.
      depthAwave = SeismicBuilder.placeSamplesOnCurve(rayAccessor, ref,
          logCurve, strings[15] + i);

      theArray = angleTraces[i];
      final UniformSampleCurve angles = new UniformSampleCurve(theArray,
          timeStep, startTime);
      // The angle samples are tagged as degrees before they are mapped to depth, so the depth
      // curve carries that unit.
      angles.setUnit(NonSI.DEGREE_ANGLE);
      angleCurve = SeismicBuilder.placeSamplesOnCurve(rayAccessor, angles,
          logCurve, strings[12] + i);
      angleCurves.add(angleCurve);
      workflowContext.addValue(WellCurveWorkflowClass.typeGammaTwo,
        depthAwave);
      workflowContext.addValue(WellCurveWorkflowClass.typeDeltaTwo,
        angleCurve);

      // The convolution result keeps the reflectivity's step and start time, and startSample is
      // the offset into the wavelet.
      awave = convolveWavelet(ref, wavelet, timeStep, startTime, startSample);
      awave.setTrace(trace);
      try {
        SeismicFileIo.getInstance().writeCurve(
            awave,
            new FileOutputStream(System.getProperty(strings[10])
                + strings[16] + i + strings[13]));
      }
      catch (final Exception e) {
        e.printStackTrace();
      }
      // The synthetic is converted from time to depth on the log curve's grid; this curve is both
      // published in the context and collected for the returned series.
      final LogCurve depthSeismic = SeismicBuilder.toDepthCurve(rayAccessor,
          awave, logCurve, strings[18] + i);
      workflowContext.addValue(WellCurveWorkflowClass.typeEpsilonTwo,
        depthSeismic);

      curves.add(depthSeismic);
      // Thread.interrupted clears the interrupt flag, so the interrupt is turned into a
      // WrappedInterruptedException here and the remaining offsets are skipped.
      if (Thread.interrupted()) {
        throw new WrappedInterruptedException(getClass().getSimpleName());
      }
      if (singleLayer) {
        break;
      }
    }
    // The series holds one depth seismic curve per processed offset, with the depth angle curves
    // attached as extras in the same order.
    CurveSeries series = new CurveSeries(strings[17], curves);
    series.setExtras(angleCurves);
    return series;
  }

  Duration getTimeStep() {
    return timeStep;
  }

  Duration getStartTime() {
    return startTime;
  }

  Duration getEndTime() {
    return endTime;
  }

  /**
   * Apply <code>wavelet</code> to <code>reflectivity</code>
   * @param reflectivity of arbitrary length
   * @param wavelet of arbitrary size
   * @param timeStep Mandatory to ease interpretation of result.
   * @param startTime Mandatory to ease interpretation of result.
   * @param startSample as the offset pointer in data space for the convolution.
   * @return seismic sampled at <code>timeStep</code> from
   *           <code>startTime</code>
   */
  public static UniformSampleCurve convolveWavelet(
      final UniformSampleCurve reflectivity, final UniformSampleCurve wavelet,
      final Duration timeStep, final Duration startTime, final int startSample) {
    final long start = System.currentTimeMillis();
    // convolveSegment combines the reflectivity samples with the wavelet samples, starting at
    // startSample; the output array is placed on the given step and start time, and the elapsed
    // milliseconds are logged.
    final double[] convolve = ConvolutionOps.convolveSegment(startSample,
        reflectivity.getValues(), wavelet.getValues());
    final UniformSampleCurve seis = new UniformSampleCurve(convolve, timeStep,
        startTime);
    logger.info(strings[20]
        + (System.currentTimeMillis() - start) + strings[21]);
    return seis;
  }

  @SuppressWarnings("unused")
  private static boolean logResidualRange(final double[][] traces,
      final int lag, final double[] target) {
    final boolean singleLayer = WorkflowFlags.singleLayerMode;
    final double[] correlation;
    final long startTime = System.nanoTime();
    correlation = SignalMath.correlateAtLag(traces, lag);
    double max = -Double.MAX_VALUE;
    double min = Double.MAX_VALUE;
    for (int i = 0, len = target.length; i < len; i++) {
      final double delta = correlation[i] - target[i];
      assert MathUtil.isFinite(delta);
      min = min > delta ? delta : min;
      max = max < delta ? delta : max;
      if (Thread.interrupted()) {
        throw new WrappedInterruptedException(AVOModellingProcess.class
            .getSimpleName());
      }
      if (singleLayer) {
        break;
      }
    }
    System.out.printf(strings[8],
        1.0 * (System.nanoTime() - startTime) * 1e-6);
    return true;
  }

  double[][] getAngles() {
    return angleTraces;
  }

  /**
   * @return the wavelet
   */
  public UniformSampleCurve getWavelet() {
    return wavelet;
  }

  /**
   * @return the rayAccessor
   */
  public DepthRange getRayAccessor() {
    return rayAccessor;
  }

  /**
   * Builds label/value rows for the top and bottom depth, the time span endTime minus startTime,
   * the joined offsets, the ray table, the seismic input and the layer count; these come from
   * fields set by process, so process must have run first.
   */
  @Override
  public FormattedNode getHistory() {
    final List list = new ArrayList();
    list.add(new String[] {
        strings[2],
        ""
            + TextFormats.formatQuantity(topDepth) });
    list.add(new String[] {
        strings[1],
        ""
            + TextFormats.formatQuantity(bottomDepth) });
    list.add(new String[] {
        strings[5],
        ""
            + TextFormats.formatQuantity(endTime.minus(startTime)) });
    list.add(new String[] { strings[6], ""
    + TextFormats.joinQuantities(offsets) });
    list.add(new String[] { strings[0], ""
    + rayAccessor });
    list.add(new String[] { strings[3],
    "" + seismicInput });
    list.add(new String[] { strings[4],
    "" + rayResult.getLayerCount() });
    return new FormattedNode(strings[7], (String[][]) list
        .toArray(new String[0][]));
  }

  /**
   * Generic entry point; any argument that is not a LogBlockingConfig makes the cast throw
   * ClassCastException.
   */
  @Override
  public Object process(final Object o) throws ValidationException {
    return process((LogBlockingConfig) o);
  }

  // the masked string constants are stored as char arrays before decoding
  private static char[] prepare(final String s) {
    final char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x25;
    }
    return chars;
  }

  private static String decode(final char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 61;
          break;
        case 1:
          key = 69;
          break;
        case 2:
          key = 38;
          break;
        case 3:
          key = 40;
          break;
        default:
          key = 37;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
