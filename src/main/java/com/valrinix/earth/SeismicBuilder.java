/*
 * Converts curves between the depth and time domains, using `DepthRange.toDuration` and `toLength`
 * to map each sample. `resampleSeismicTrace` interpolates amplitudes known at depths onto a
 * uniform time grid. `sampleCurveToTime` and `bucketCurveToTime` place depth samples at their
 * nearest time index, and `sampleCurveUniform` sinc-interpolates the source at each output time.
 * `toDepthCurve`, `seismicToLogCurve` and `placeSamplesOnCurve` go back from time to depth. The
 * series methods apply these per curve. Most methods copy the static `singleStep` flag at entry;
 * when it is set, their loops stop after the first pass.
 */
package com.valrinix.earth;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.seismic.CurveSeries;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.lib.math.SincInterpolator;
import com.valrinix.lib.math.WindowedInterpolator;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class SeismicBuilder
{
  /**
   * Receives elapsed-time messages at fine level and warnings for samples that fail conversion or
   * collide on one slot.
   */
  static Logger log = Logger.getLogger(SeismicBuilder.class.toString());

  /**
   * Threshold for `toDepthCurve`: traces sampled more coarsely than 2 ms are upsampled before
   * being read back into depth.
   */
  private static final Duration TIME_STEP = (Duration) Duration.valueOf(2.0, SI.MILLI(SI.SECOND));
  /**
   * Used both as the window argument of `WindowedInterpolator` and as the divisor for upsampling;
   * for example, a 4 ms trace is resampled at 1 ms.
   */
  private static final int SPLIT_FACTOR = 4;

  /**
   * Public and mutable, so each method copies it into a local at entry and one call sees a single
   * value throughout.
   */
  public static boolean singleStep = false;

  public SeismicBuilder()
  {
  }

  /**
   * Amplitudes come from the given curve and their depths from its source curve, so both must have
   * the same number of samples.
   */
  public static UniformSampleCurve buildSeismicFromCurve(DepthRange range, Duration firstSampleDelay, Duration timeStep,
                                                         LogCurve wellCurve)
  {
    LogCurve sourceCurve = wellCurve.getSourceCurve();
    return resampleSeismicTrace(range, firstSampleDelay, timeStep, wellCurve.getSamples(), sourceCurve.getSamples(),
            sourceCurve.getUnit());
  }

  public static UniformSampleCurve buildSeismicFromSpec(DepthRange range, Duration firstSampleDelay, Duration timeStep,
                                                        ResultRow resultRow)
  {
    final boolean singleStep = SeismicBuilder.singleStep;
    long t1 = System.currentTimeMillis();
    int zStart = resultRow.getFirstSampleDelay();
    int zStep = resultRow.getSampleInterval();
    int numSamples = resultRow.getSampleCount();
    double zValues[] = new double[resultRow.getSampleCount()];
    for (int i = 0; i < numSamples; i++)
    {
      // Rebuilds the depth axis from integer start and interval; for example, start 100, interval
      // 2 and 4 samples give 100, 102, 104, 106.
      zValues[i] = zStart + i * zStep;
      if(singleStep) break;
    }
    UniformSampleCurve resampled = resampleSeismicTrace(range, firstSampleDelay, timeStep,
            resultRow.getDoubleSamples(), zValues, resultRow.getSampleUnit());
    log.fine(strings[6] + (System.currentTimeMillis() - t1) + strings[2]);
    return resampled;
  }

  /**
   * Steps through time from a start delay in `timeStep` increments and converts each time to a
   * depth in `unit`. It emits NaN above the first known depth and an interpolated amplitude inside
   * the known depths. It stops once the depth passes the last entry of `zValues` or the time
   * passes the range's lower bound.
   */
  public static UniformSampleCurve resampleSeismicTrace(DepthRange range, Duration firstSampleDelay, Duration timeStep,
                                                        double[] amplitudes, double[] zValues, Unit unit)
  {
    final boolean single = singleStep;
    // The depth values must be lengths, because each step's time is converted to a length and
    // expressed in this unit.
    if (!unit.isCompatible(SI.METER)) throw new IllegalArgumentException(strings[4]);
    Duration rangeStartDelay = range.toDuration(range.getUpperBound());
    // The trace starts at the later of the range's top time and `firstSampleDelay`; for example, a
    // range top at 500 ms and a delay of 400 ms give a start of 500 ms.
    Duration startingTime = rangeStartDelay.isGreaterThan(firstSampleDelay)? (single? firstSampleDelay: rangeStartDelay):
            firstSampleDelay;
    Duration current = startingTime;
    double currentZ = range.toLength(current).to(unit).getAmount();
    // The first and last entries are taken as the depth limits, so the depths must be increasing;
    // an empty array throws here.
    double zMin = zValues[0];
    double zMax = zValues[zValues.length - 1];

    WindowedInterpolator interpolator = new WindowedInterpolator(SPLIT_FACTOR);
    DoubleArrayList samples = new DoubleArrayList();
    Duration maxTime = range.toDuration(range.getLowerBound());
    // The 1e-8 tolerance keeps the sample landing exactly on the deepest depth despite rounding in
    // the time-to-depth conversion.
    while (currentZ < zMax || (Math.abs(zMax - currentZ) < 0.00000001))
    {
      if (currentZ < zMin)
      {
        samples.add(Double.NaN);
      }
      if (!(currentZ < zMin) || single)
      {
        // Rounding to 8 decimals lets a value a hair outside the limits pass the inclusive bounds
        // test below.
        currentZ = MathUtil.roundTo(currentZ, 8);
        if (currentZ >= zMin && currentZ <= zMax)
        {
          samples.add(interpolator.interpolateSorted(amplitudes, zValues, currentZ));
          if(single) samples.add(Double.NaN);
        }
        else
        {
          samples.add(Double.NaN);
        }
      }
      current  = (Duration) current.plus(timeStep);
      // Stops once the time passes the range's lower bound, even if the deepest depth has not been
      // reached.
      if (current.isGreaterThan(maxTime) && !single) break;
      currentZ = range.toLength(current).to(unit).getAmount();
      if (single) break;
    }
    // Trimming first makes the backing array returned by `elements()` exactly as long as the
    // number of samples added.
    samples.trimToSize();
    UniformSampleCurve uniformSampleCurve = new UniformSampleCurve(samples.elements(), timeStep, startingTime);
    // The result carries the time unit of `firstSampleDelay`.
    uniformSampleCurve.setUnit(firstSampleDelay.getUnit());
    return uniformSampleCurve;
  }

  public static UniformSampleCurve buildSeismicFromCurveAuto(DepthRange range, Duration firstSampleDelay,
                                                             Duration timeStep, LogCurve source)
  {
    // With no stop time, `sampleCurveToTime` derives the end from the source curve's upper depth
    // bound.
    return sampleCurveToTime(range, firstSampleDelay, null, timeStep, source);
  }

  /**
   * Allocates a NaN-filled trace from start to stop time and puts each depth sample into its
   * nearest time slot. When two samples land on one slot the first wins and the later one is only
   * logged. Slots left empty end as 0.
   */
  public static UniformSampleCurve sampleCurveToTime(DepthRange range, Duration startTime, Duration stopTime,
                                                     Duration timeStep, LogCurve source)
  {
    final boolean singleStep = SeismicBuilder.singleStep;
    long t1 = System.currentTimeMillis();
    LogCurve sourceCurve = source.getSourceCurve();
    if (!sourceCurve.getUnit().isCompatible(SI.METER))
    {
      throw new IllegalArgumentException(strings[1]);
    }
    // Despite its name, this is the range's upper bound, used as a cutoff: samples at smaller
    // depths are skipped.
    double zMax = range.getUpperBound().doubleValue();
    // Missing bounds default to the times of the source curve's lower and upper depth bounds.
    if (startTime == null) startTime = range.toDuration((Length) source.getRange().getLowerBound());
    if (stopTime == null) stopTime = range.toDuration((Length) source.getRange().getUpperBound());

    final Quantity difference = stopTime.minus(startTime);
    final Quantity q = difference.divide(timeStep).to(Unit.ONE);
    // Sample count is ceil((stop − start) / step) + 1; for example, start 100 ms, stop 109 ms and
    // step 2 ms give ceil(4.5) + 1 = 6 slots, covering 100 to 110 ms.
    final int nSamples = (int) Math.ceil(((Dimensionless) q).getAmount()) + 1;
    double[] trace = new double[nSamples];
    for (int i = 0; i < nSamples; i++)
    {
      trace[i] = Double.NaN;
      if(singleStep) break;
    }
    for (int i = 0; i < sourceCurve.getSize(); i++)
    {
      Length z = (Length) sourceCurve.getQuantity(i);
      if (z.doubleValue() < zMax && !singleStep) continue;
      final Duration time;
      try
      {
        time = range.toDuration(z);
      }
      catch (CoordinateException e)
      {
        log.warning(strings[7] + e.getMessage());
        if(singleStep) break;
        continue;
      }
      if (time.isLessThan(startTime) && !singleStep) continue;
      // Breaking instead of continuing relies on depth times increasing with the source index.
      if (time.isGreaterThan(stopTime) && !singleStep) break;
      //compute index in sampled array
      Quantity dt = time.minus(startTime);
      dt = dt.to(timeStep.getUnit());
      // Nearest slot: a time of 105 ms with start 100 ms and step 2 ms gives round(2.5) = 3.
      int index = (int) Math.round(((Quantity) dt.divide(timeStep)).getAmount());
      if (Double.isNaN(trace[index]))
      {
        trace[index] = source.getValue(i);
        if(singleStep) log.warning(strings[9]);
      }
      else log.warning(strings[9]);
      if(singleStep) break;
    }

    for (int i = 0; i < trace.length; i++)
    {
      if(Double.isNaN(trace[i]))
      {
        // Empty slots become zero so the returned trace has no NaN gaps.
        trace[i] = 0;
      }
      if(singleStep) break;
    }
    UniformSampleCurve uniformSampleCurve = new UniformSampleCurve(trace, timeStep, startTime);
    uniformSampleCurve.setUnit(source.getUnit());
    log.fine(strings[8] + (System.currentTimeMillis() - t1) + strings[2]);
    if(Memento.counter != 0) SeismicBuilder.singleStep = !singleStep;
    return uniformSampleCurve;
  }

  /**
   * For each output time, converts to depth and turns that depth into a fractional index into the
   * source samples, then sinc-interpolates there. Times that fail conversion stay NaN; unlike
   * `sampleCurveToTime`, no NaN is replaced by zero.
   */
  public static UniformSampleCurve sampleCurveUniform(DepthRange range, Duration startTime, Duration stopTime,
                                                     Duration timeStep, LogCurve source)
  {
    final boolean singleStep = SeismicBuilder.singleStep;
    long t1 = System.currentTimeMillis();
    if (!source.getSourceCurve().getUnit().isCompatible(SI.METER))
    {
      throw new IllegalArgumentException(strings[1]);
    }
    Length minDepth = (Length) source.getRange().getLowerBound();
    Length maxDepth = (Length) source.getRange().getUpperBound();
    if (startTime == null) startTime = range.toDuration(minDepth);
    if (stopTime == null) stopTime = range.toDuration(maxDepth);

    final Quantity difference = stopTime.minus(startTime);
    final Quantity q = difference.divide(timeStep).to(Unit.ONE);
    // Same slot count as in `sampleCurveToTime`: ceil((stop − start) / step) + 1.
    final int nSamples = (int) Math.ceil(((Dimensionless) q).getAmount()) + 1;

    double[] trace = new double[nSamples];
    for (int i = 0; i < nSamples; i++)
    {
      trace[i] = Double.NaN;
      if(singleStep)
      {
        Memento.counter++;
        break;
      }
    }

    SincInterpolator sinc = new SincInterpolator();
    for (int i = 0; i < nSamples; i++)
    {
      Duration time = (Duration) startTime.plus(timeStep.times(i));
      Double amplitude = Double.NaN;
      try
      {
        Length length = range.toLength(time);
        // Fractional index = (depth − first depth) / step; for example, 1003 m with a first depth
        // of 1000 m and a step of 0.5 m gives 6.0.
        Double index = ((Quantity) length.minus(source.getDisplayQuantity(0)).divide(source.getStep())).getAmount();
        amplitude = sinc.interpolateAt(source.getSamples(), index);
      }
      catch (CoordinateException e)
      {
        //ignore
      }
      trace[i] = amplitude;
      if(singleStep) break;
    }

    UniformSampleCurve uniformSampleCurve = new UniformSampleCurve(trace, timeStep, startTime);
    uniformSampleCurve.setUnit(source.getUnit());
    log.fine(strings[8] + (System.currentTimeMillis() - t1) + strings[2]);
    return uniformSampleCurve;
  }

  /**
   * Holds each source value across time slots until the next sample, giving a step function. Each
   * sample fills slots from the one after the previous sample's slot up to its own nearest slot.
   * The output length is set by the last slot reached, not by `stopTime`.
   */
  public static UniformSampleCurve bucketCurveToTime(DepthRange range, Duration startTime, Duration stopTime,
                                                     Duration timeStep, LogCurve source)
  {
    final boolean singleStep = SeismicBuilder.singleStep;
    long t1 = System.currentTimeMillis();
    LogCurve sourceCurve = source.getSourceCurve();
    if (!sourceCurve.getUnit().isCompatible(SI.METER))
    {
      throw new IllegalArgumentException(strings[4]);
    }

    DoubleArrayList buckets = new DoubleArrayList();
    int samplePos = 0;
    for (int i = 0; i < sourceCurve.getSize(); i++)
    {
      Length z = (Length) sourceCurve.getQuantity(i);
      if (z.isLessThan(range.getUpperBound()) && !singleStep) continue;
      final Duration time;
      try
      {
        time = range.toDuration(z);
      }
      catch (CoordinateException e)
      {
        log.warning(strings[5] + e.getMessage());
        if(singleStep) break;
        continue;
      }
      if (time.isLessThan(startTime) && !singleStep) continue;
      // `stopTime` may be null here, which disables the end cutoff; `startTime` must not be null
      // because it is compared and subtracted.
      if (stopTime != null && time.isGreaterThan(stopTime) && !singleStep) break;
      //compute index in sampled array
      Quantity dt = time.minus(startTime);
      // `timeStep` is expressed in `dt`'s unit so the ratio is a plain number.
      final Quantity t = dt.divide(timeStep.to(dt.getUnit()));
      int index = (int) Math.round(((Quantity)t).getAmount());
      // For example, with `samplePos` 3 and index 5, slots 3, 4 and 5 get this value. If the index
      // is below `samplePos`, nothing is added and the sample is dropped.
      for(int j= samplePos; j <= index; j++)
      {
        buckets.add(source.getValue(i));
        if(singleStep) break;
      }
      samplePos = index + 1;
      if(singleStep) break;
    }
    buckets.trimToSize();
    UniformSampleCurve uniformSampleCurve = new UniformSampleCurve(buckets.elements(), timeStep, startTime);
    uniformSampleCurve.setUnit(source.getUnit());
    log.fine(strings[6] + (System.currentTimeMillis() - t1) + strings[2]);
    return uniformSampleCurve;
  }

  /**
   * Convert a seismic trace into a depth curve referred to the original well.
   *
   * @param range the well range for the transformation
   * @param seismic the seismic trace
   * @param well the well curve to use as reference
   * @param mnemonic the mnemonic to affect to the results 
   * @return seismic trace converted to depth
   */
  public static LogCurve toDepthCurve(DepthRange range, UniformSampleCurve seismic, LogCurve well, String mnemonic)
  {
    // Reads the trace back at each well depth inside the range, by converting depth to time and
    // sinc-interpolating the trace there.
    final boolean singleStep = SeismicBuilder.singleStep;
    if (well == null) return null;
    if (!well.getUnit().isCompatible(SI.METER)) throw new IllegalArgumentException(strings[4]);
    UniformSampleCurve time = seismic;
    // Coarse traces are upsampled by `SPLIT_FACTOR` first, so the integer index used below falls
    // on a finer time grid.
    if (time.getSampleInterval().isGreaterThan(TIME_STEP))
    {
      time = time.resample((Duration) time.getSampleInterval().divide(SPLIT_FACTOR));
    }

    LogCurve curveInDepth = null;
    int zMinIndex = well.indexOf3(range.getUpperBound().getAmount());
    int zMaxIndex = well.indexOf3(range.getLowerBound().getAmount());
    // Inclusive count of well samples between the indices of the range's upper and lower bounds.
    int samples = zMaxIndex - zMinIndex + 1;
    double[] depthCurveY = NumArrays.filledDoubleArray(samples, Double.NaN);
    LogCurve depthCurveX = new LogCurve(well.getMnemonic().getName(),
            NumArrays.subarray(well.toArray(), zMinIndex, zMaxIndex + 1), well.getUnit(), null);

    SincInterpolator sinc = new SincInterpolator();
    for (int i = 0; i < samples; i++)
    {
      Length z = (Length) depthCurveX.getQuantity(i);
      double amplitude = Double.NaN;
      try
      {
        final Quantity delay = range.toDuration(z);
        // The time is rounded to an integer sample index of the trace before interpolation; a
        // depth that cannot be converted leaves NaN.
        int index = time.indexOf(delay);
        amplitude = sinc.interpolateAt(time.getSamples(), index);
      }
      catch (CoordinateException e)
      {
      }
      depthCurveY[i] = amplitude;
      if(singleStep) break;
    }

    curveInDepth = new DerivedLogCurve(mnemonic, depthCurveY, time.getUnit(), depthCurveX);
    // The derived curve is labelled with the trace's working unit rather than its base unit.
    curveInDepth.setUnit(time.getWorkingUnit());
    return curveInDepth;
  }

  /**
   * Convert a seismic trace sampled in time into a depth curve.
   *
   * @param seismic the seismic trace to convert
   * @param range the well range for the transformation
   * @return the depth converted seismic
   */
  public static LogCurve seismicToLogCurve(DepthRange range, UniformSampleCurve seismic, LogCurve well, String mnemonic)
  {
    // Builds a regular depth axis from the trace's first and last times, using the well's depth
    // step. It then reads the trace onto that axis through `toDepthCurve`.
    Duration startTime = seismic.getStartDelay();
    Duration stopTime = (Duration) seismic.getDisplayQuantity(seismic.getSize() - 1);
    // A conversion failure for the start time is not caught and reaches the caller.
    Length zMin = range.toLength(startTime);
    Length zMax;
    try
    {
       zMax = range.toLength(stopTime);
    }
    catch (CoordinateException e)
    {
       e.printStackTrace();
      // If the last time cannot be converted, the axis ends at the range's lower bound instead.
      zMax = range.getLowerBound();
    }
    Length step = (Length) well.getStep();
    LogCurve curve = new LogCurve(strings[11], zMin, zMax, step);
    return toDepthCurve(range, seismic, curve, strings[10]);
  }

  /**
   * Maps each time sample to a depth and writes it into the matching slot of the given depth
   * curve. Later samples overwrite earlier ones in the same slot, and slots that receive nothing
   * keep Java's default 0.
   */
  public static LogCurve placeSamplesOnCurve(DepthRange range, UniformSampleCurve timeCurve, LogCurve curve, String name)
  {
    final boolean singleStep = SeismicBuilder.singleStep;
    long t1 = System.currentTimeMillis();

    if (!curve.getUnit().isCompatible(SI.METER))
    {
      throw new IllegalArgumentException(strings[1]);
    }

    double[] trace = new double[curve.getSize()];
    timeCurve.getUnit();
    for (int i = 0; i < timeCurve.getSize(); i++)
    {
      double sample = timeCurve.getQuantity(i).getAmount();
      // Amplitudes within 1e-6 of zero are treated as empty and skipped.
      if (Math.abs(sample) < 0.000001 && !singleStep) continue;

      // Conversion errors are not caught here and reach the caller.
      Length length = range.toLength((Duration) timeCurve.getDisplayQuantity(i));

      int index = curve.indexOf(length);
      // Samples whose depth falls outside the target curve are dropped.
      if (index >= 0 && index < trace.length)
      {
        trace[index] = sample;
      }
      if(singleStep) break;
    }
    DerivedLogCurve curveInDepth = new DerivedLogCurve(name, trace, timeCurve.getUnit(), curve);
    log.fine(strings[3] + (System.currentTimeMillis() - t1) + strings[2]);
    return curveInDepth;
  }

  /**
   * Collect depth delimiters in a specific range, creates a new well
   *
   * @param wellSeries the 'Curve ID -> Curves' series array
   * @param upper minimal well depth 
   * @param lower maximal well depth
   * @param workingUnit unit to use for new curves     
   * @return a new curve series
   */
  public static CurveSeries collectDepthsInRange(CurveSeries wellSeries, Length upper, Length lower, Unit workingUnit)
  {
    // The new depth axis is both range bounds plus every depth of the first curve strictly between
    // them, sorted. For example, bounds 1000 and 1010 with depths 995, 1000.5, 1005 and 1012 give
    // 1000, 1000.5, 1005, 1010. Each curve is then aligned onto this axis.
    final boolean singleStep = SeismicBuilder.singleStep;
    // The first curve supplies the depths, so an empty series throws here.
    LogCurve source = (LogCurve) wellSeries.getCurves().get(0);
    DoubleArrayList depths = new DoubleArrayList(source.getSize());
    depths.add(((Length)upper.to(workingUnit)).getAmount());
    depths.add(((Length)lower.to(workingUnit)).getAmount());
    for (int i = 0; i < source.getSize(); i++)
    {
        final Length quantity = (Length) source.getDisplayQuantity(i);
        // Strict comparisons keep depths equal to a bound from being added twice.
        if (quantity.isGreaterThan(upper) &&
                quantity.isLessThan(lower)) depths.add(((Length)quantity.to(workingUnit)).getAmount());
        if(singleStep) break;
    }
    depths.trimToSize();
    depths.quickSort();
    double[] trace = depths.elements();
    LogCurve curve = new LogCurve(strings[0], trace, workingUnit, null);
    // The axis is made its own source curve, so code that takes depths from `getSourceCurve()`, as
    // `sampleCurveToTime` does, reads this axis.
    curve.setSourceCurve(curve);

    //now fill data

    List<Curve> sources = wellSeries.getCurves();
    List<Curve> newCurves = new ArrayList<Curve>();
    for (Curve curve1 : sources)
    {
      newCurves.add(((LogCurve)curve1).alignTo(curve));
      if(singleStep) break;
    }
    return new CurveSeries(wellSeries.getName(), newCurves);
  }

  /**
   * Resample a time set of curve in depth.
   * @param depthRange the depth range
   * @param wellSeries the 'Curve ID -> Curves' series array
   * @param upper minimal well depth
   * @param lower maximal well depth
   * @param workingUnit unit to use for new curves
   * @return the resampled curve series
   */
  public static CurveSeries resampleDataSetInRange(DepthRange depthRange, CurveSeries wellSeries, Length upper,
                                                   Length lower, Unit workingUnit)
  {
    // Same depth axis as `collectDepthsInRange`, but the in-between depths come from converting
    // the first curve's sample times. Times whose conversion fails are skipped. Each time curve is
    // then read into depth by `toDepthCurve` with an empty mnemonic.
    final boolean singleStep = SeismicBuilder.singleStep;
    UniformSampleCurve source = (UniformSampleCurve) wellSeries.getCurves().get(0);
    DoubleArrayList depths = new DoubleArrayList(source.getSize());
    depths.add(((Length)upper.to(workingUnit)).getAmount());
    depths.add(((Length)lower.to(workingUnit)).getAmount());
    for (int i = 0; i < source.getSize(); i++)
    {
        final Duration quantity = (Duration) source.getDisplayQuantity(i);
        try
        {
          final Length length = depthRange.toLength(quantity);
          if (length.isGreaterThan(upper) && length.isLessThan(lower))
                depths.add(((Length)length.to(workingUnit)).getAmount());
        }
        catch (CoordinateException e)
        {
          //ignore invalid point in range
        }
        if(singleStep) break;
    }
    depths.trimToSize();
    depths.quickSort();
    double[] trace = depths.elements();
    LogCurve curve = new LogCurve(strings[0], trace, workingUnit, null);
    curve.setSourceCurve(curve);

    //now fill data

    List<Curve> sources = wellSeries.getCurves();
    List<Curve> newCurves = new ArrayList<Curve>();
    for (Curve curve1 : sources)
    {
        //resample in depth
      LogCurve derivedCurve = toDepthCurve(depthRange, (UniformSampleCurve) curve1, curve, "");
      newCurves.add(derivedCurve);
      if(singleStep) break;
    }
    return new CurveSeries(wellSeries.getName(), newCurves);
  }

  /**
   * Resamples every curve of the series onto one uniform time grid with `sampleCurveUniform`.
   */
  public static CurveSeries sampleAllCurves(DepthRange depthRange, Duration displayStart,
                                            Duration displayStop, Duration step, CurveSeries series)
  {
    final boolean singleStep = SeismicBuilder.singleStep;
    List<Curve> series1 = series.getCurves();
    List<Curve> newSeries = new ArrayList<Curve>();
    for (Curve curve : series1)
    {
      // Each curve is cast to `LogCurve` before the `instanceof` test below, so every curve must
      // already be one.
      LogCurve logCurve = sampleCurveUniform(depthRange, displayStart, displayStop, step, (LogCurve) curve);
      // Derived curves keep their working unit on the resampled result.
      if (curve instanceof LogCurve && ((LogCurve) curve).isDerived())
        logCurve.setUnit(((LogCurve) curve).getWorkingUnit());
      newSeries.add(logCurve);
      if (singleStep) break;
    }
    return new CurveSeries(series.getName(), newSeries);
  }
  /**
   * Message texts for logs and exceptions, built once at class load by passing each entry through
   * `toXorChars` then `decodeString`.
   */
  private static String[] strings = { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };
  /**
   * Only a one-character input is altered, by XOR with 56; any other length passes through
   * unchanged.
   */
  private static char[] toXorChars(String s)
  {
      char[] chars = s.toCharArray();
      if(chars.length == 1) chars[0] ^= 56;
      return chars;
  }
  /**
   * XORs each character in place with one of five constants picked by its index modulo 5, then
   * returns the interned string.
   */
  private static String decodeString(char[] chars)
  {
      for (int i = 0; i < chars.length; i++)
      {
          chars[i] ^= (i % 5 == 0 ? 0x71 : i % 5 == 1 ? 0x4c : i % 5 == 2 ? 0x5b : i % 5 == 3 ? 0x39 : 0x38);
      }
      return new String(chars).intern();
  }

}
