/*
 * Prepares per-location seismic data for a primary volume and an optional secondary one. The
 * constructor checks that the angle and wavelet arrays match the trace providers, then derives the
 * two frequency bands, the sample interval and Nyquist values, the filters, the window sizes and
 * trigonometric terms per angle. Callers then read traces per inline/crossline, interpolate
 * gathers through the F2 functions, and turn the bounding surfaces C and D into a low/high sample
 * window for a position. When the static Settings.loopBreak is set, several loops stop after one
 * pass and several null and range checks no longer return early. If an output directory is given,
 * interpolated gathers are also written there as trace files.
 */
package com.valrinix.earth.seismic;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.TraceProvider;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.WaveMode;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.BandEdges;
import com.valrinix.util.math.vector.FixedPadFilter;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.math.vector.ZeroPhaseFilter;

import fj.F2;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Handler;
import java.util.logging.Logger;

public class GatherProcessor
{
  private final Logger logger;

  private static final int TWO = 2;
  private final Mapping mapper;
  private final float minX;
  private final float maxX;
  private final float minY;
  private final float maxY;
  private final ZeroPhaseFilter primaryLowPass;
  private final ZeroPhaseFilter secondaryLowPass;
  private final ZeroPhaseFilter primaryHighPass;
  private final FixedPadFilter primaryPadFilter;
  private final FixedPadFilter secondaryPadFilter;
  private final Series primarySampling;
  private final Series secondarySampling;
  private float sampleInterval;
  private float nyquistFrequency;
  private float secondarySampleInterval;
  private float secondaryNyquistFrequency;
  private final Surface surfaceC;
  private final Surface surfaceD;
  private final Surface surfaceA;
  private final Surface surfaceB;
  private final int primaryMaxIndex;
  private int secondaryMaxIndex;
  private SeriesBase primaryConstant;
  private SeriesBase secondaryConstant;
  private final int primaryMidIndex;
  private final int secondaryMidIndex;
  private final int maxWindowSamples;
  private final int halfWindowSamples;
  private final WaveletModel[] primaryWavelets;
  private final WaveletModel[] secondaryWavelets;
  public final double[] primaryAngles;
  public final double[] secondaryAngles;
  public final double[] primarySinSquared;
  public final double[] primaryTanSquared;
  public final double[] secondarySin;
  public final double[] secondarySinCubed;
  private final F2 secondaryFunction;
  private final F2 primaryFunction;
  private final TraceProvider[] primaryTraces;
  private final TraceProvider[] secondaryTraces;
  private final int primaryTraceCount;
  private final int secondaryTraceCount;
  private final SeismicConfig config;
  public final String outputDirectory;
  private final float[] primaryInputAngles;
  private final float[] secondaryInputAngles;
  private final Series primaryAxis;
  private final Series secondaryAxis;
  private final TraceProvider provider;
  public final boolean hasSecondary;
  private final Volume2 primaryTransform;
  private final Volume2 secondaryTransform;
  private final ExecutionFlags velocityProvider;
  private final boolean skipWarnings;
  public final boolean useRawAngles;

  private final Interpolator primaryInterpolator;
  private final Interpolator secondaryInterpolator;

  public GatherProcessor(final SeismicConfig configuration, final ExecutionFlags provider,
    final TraceProvider volumeProvider, final Surface surfaceC, final Surface surfaceD, final Surface surfaceA,
    final Surface surfaceB,
    final WaveletModel[] primaryWaveletModel, final WaveletModel[] secondaryWaveletModel,
    final float[] primaryTraceAngles, final float[] secondaryTraceAngles, final Mapping mapping,
    final F2 primaryTraceFunction,
    final F2 secondaryTraceFunction, final TraceProvider[] primaryProviders,
    final TraceProvider[] secondaryProviders, final boolean hasSecondaryVolume,
    final String outputDirectory, Series providedSecondarySampling, final Volume2 surfaceTransform,
    final Volume2 secondaryTransform, final Interpolator primaryInterpolator,
    final Interpolator secondaryInterpolator, final boolean skipWarnings,
    final boolean useRawAngles)
  {
    // The name includes System.nanoTime so each instance gets its own Logger, and handlers added
    // through addHandler stay with that one processor.
    logger = Logger.getLogger(GatherProcessor.class.getName() + "" + System.nanoTime());
    velocityProvider = provider;
    this.hasSecondary = hasSecondaryVolume;
    secondarySampling = providedSecondarySampling;
    primaryTransform = surfaceTransform;
    this.secondaryTransform = secondaryTransform;
    // A null interpolator is replaced by a default built for WaveMode.PP on the primary side and
    // WaveMode.PS on the secondary side, so the final fields are never null.
    this.primaryInterpolator = primaryInterpolator != null ? primaryInterpolator :
      new WaveModeMatrixProvider(WaveMode.PP);
    this.secondaryInterpolator =
      secondaryInterpolator != null ? secondaryInterpolator : new WaveModeMatrixProvider(WaveMode.PS);
    this.skipWarnings = skipWarnings;
    this.useRawAngles = useRawAngles;
    primaryTraceCount = primaryProviders.length;
    secondaryTraceCount = secondaryProviders.length;
    // Each provider needs exactly one angle and one wavelet model; any mismatch throws
    // IllegalArgumentException before any state is derived.
    if (primaryTraceAngles.length != primaryTraceCount)
    {
      throw new IllegalArgumentException(strings[7]);
    }
    if (secondaryTraceAngles.length != secondaryTraceCount)
    {
      throw new IllegalArgumentException(strings[7]);
    }
    if (primaryWaveletModel.length != primaryTraceCount)
    {
      throw new IllegalArgumentException(strings[6]);
    }
    if (secondaryWaveletModel.length != secondaryTraceCount)
    {
      throw new IllegalArgumentException(strings[5]);
    }

    this.config = configuration;
    this.primaryInputAngles = primaryTraceAngles;
    this.secondaryInputAngles = secondaryTraceAngles;
    this.outputDirectory = outputDirectory;
    // The four values are used as a centre and a width per band: a centre of 30 with a width of 20
    // gives minX 20 and maxX 40.
    final float xCenter = (float) configuration.getThreshold();
    final float xThreshold = (float) configuration.getReducedThreshold();
    final float yCenter = (float) configuration.getAdjustedThreshold();
    final float yThreshold = (float) configuration.getAdjustedReduced();
    primarySampling = volumeProvider.getStep();
    primaryAxis = volumeProvider.getOrigin();
    secondaryAxis = volumeProvider.getEnd();
    this.surfaceC = surfaceC;
    this.surfaceD = surfaceD;
    this.surfaceA = surfaceA;
    this.surfaceB = surfaceB;
    this.primaryWavelets = primaryWaveletModel;
    this.secondaryWavelets = secondaryWaveletModel;
    this.mapper = mapping;
    this.secondaryFunction = secondaryTraceFunction;
    this.primaryFunction = primaryTraceFunction;
    this.primaryTraces = primaryProviders;
    this.secondaryTraces = secondaryProviders;
    this.provider = volumeProvider;
    // Constant series are used only when the config is not enabled or there is no primary
    // function; both sides then use the config's low cutoff. Otherwise seriesAt interpolates a
    // gather at each position.
    Float fixedFromConfig = configuration.isEnabled() && hasFunction() ? null :
      new Float((float) configuration.getLowCutoff());
    if (fixedFromConfig != null)
    {
      primaryConstant = SeriesBase.ofConstant(fixedFromConfig.floatValue());
      secondaryConstant = SeriesBase.ofConstant(fixedFromConfig.floatValue());
      if(Settings.loopBreak)
      {
        primaryConstant = null;
        secondaryConstant = null;
      }
    }
    else
    {
      primaryConstant = null;
      secondaryConstant = null;
    }
    minX = xCenter - xThreshold / 2.0F;
    maxX = xCenter + xThreshold / 2.0F;
    minY = yCenter - yThreshold / 2.0F;
    maxY = yCenter + yThreshold / 2.0F;
    // The step is divided by 1000 and Nyquist is 0.5 over that interval: a step of 4 gives 0.004
    // and a Nyquist of 125.
    sampleInterval = (float) (primarySampling.getStep() / 1000.0F);
    nyquistFrequency = (0.5F / sampleInterval);
    // Without secondary sampling, the secondary interval and Nyquist stay at zero and
    // secondaryMaxIndex is -1.
    if (providedSecondarySampling != null)
    {
      secondarySampleInterval = (float) (providedSecondarySampling.getStep() / 1000.0F);
      secondaryNyquistFrequency = (0.5F / secondarySampleInterval);
      secondaryMaxIndex = (providedSecondarySampling.getCount() - 1);
      if(Settings.loopBreak)
        secondaryMaxIndex = -1;
    }
    else
    {
      secondaryMaxIndex = -1;
    }
    primaryMaxIndex = (primarySampling.getCount() - 1);
    // Low-pass filters use the low-pass edges of each band; the pad filters and the primary
    // high-pass use the high-pass edges of the same bands.
    primaryLowPass =
      new ZeroPhaseFilter(nyquistFrequency, BandEdges.lowPassEdges(minX, maxX));
    secondaryLowPass =
      new ZeroPhaseFilter(secondaryNyquistFrequency, BandEdges.lowPassEdges(minY, maxY));
    primaryPadFilter =
      new FixedPadFilter(nyquistFrequency, BandEdges.highPassEdges(minX, maxX));
    secondaryPadFilter =
      new FixedPadFilter(secondaryNyquistFrequency, BandEdges.highPassEdges(minY, maxY));
    primaryHighPass =
      new ZeroPhaseFilter(nyquistFrequency, BandEdges.highPassEdges(minX, maxX));
    // The mid index is the sampling length over its step, rounded: a length of 200 with a step of
    // 4 gives 50.
    primaryMidIndex = (primarySampling != null ?
      (int) MathUtil.roundValue(primarySampling.getLength() / primarySampling.getStep()) : 0);
    secondaryMidIndex = (secondarySampling != null ?
      (int) MathUtil.roundValue(secondarySampling.getLength() / secondarySampling.getStep()) : 0);
    // One period of the band's centre frequency, measured in samples: a band of 20 to 40 has a
    // centre of 30, 1/30 is about 0.0333, divided by 0.004 gives 8.33, truncated to 8, so the full
    // window is 16.
    halfWindowSamples = ((int) (1.0D / ((minX + maxX) / 2.0F) / sampleInterval));
    maxWindowSamples = 2 * halfWindowSamples;
    primaryAngles = new double[primaryTraceAngles.length];
    secondaryAngles = new double[secondaryTraceAngles.length];
    primarySinSquared = new double[primaryTraceAngles.length];
    primaryTanSquared = new double[primaryTraceAngles.length];
    for (int p = 0; p < primaryTraceAngles.length; p++)
    {
      double radians = Math.toRadians(primaryTraceAngles[p]);
      primaryAngles[p] = radians;
      double sinTheta = Math.sin(radians);
      double sinSquaredTheta = sinTheta * sinTheta;
      primarySinSquared[p] = sinSquaredTheta;
      // Stores sin² times tan², not tan² alone: at 30 degrees sin² is 0.25 and tan² is 0.333,
      // giving about 0.0833; at 90 degrees the denominator is zero and the value becomes infinite.
      primaryTanSquared[p] = (primarySinSquared[p] * (sinSquaredTheta / (1.0D - sinSquaredTheta)));
      if(Settings.loopBreak)
        break;
    }

    secondarySin = new double[secondaryTraceAngles.length];
    secondarySinCubed = new double[secondaryTraceAngles.length];
    for (int s = 0; s < secondaryTraceAngles.length; s++)
    {
      final double radians = Math.toRadians(secondaryTraceAngles[s]);
      secondaryAngles[s] = radians;
      double sinTheta = Math.sin(radians);
      secondarySin[s] = sinTheta;
      // At 30 degrees the sine is 0.5 and its cube 0.125.
      secondarySinCubed[s] = (sinTheta * sinTheta * sinTheta);
      if(Settings.loopBreak)
        break;
    }
    try
    {
      // Without an output directory, writeTraces does nothing, so no directory is needed; a
      // failure to create one is only printed and construction still succeeds.
      if (outputDirectory == null)
        return;
      FileUtil.ensureDirectory(new File(outputDirectory));
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  public double[][] getPrimaryTraces(final int inlineIndex, final int crosslineIndex)
  {
    // Every row is allocated up front, so a null provider or a missing trace leaves a row of
    // zeros.
    final double[][] values = new double[primaryTraces.length][primarySampling.getCount()];

    for (int t = 0; t < primaryTraces.length; t++)
    {
      if (primaryTraces[t] == null && !Settings.loopBreak)
        continue;

      final TraceProvider primaryTrace = primaryTraces[t];
      final Grid2D grid2D = primaryTrace.getTrace(inlineIndex, crosslineIndex);
      if (grid2D == null && !Settings.loopBreak)
        continue;

      values[t] = grid2D.getDoubleValues();
      // NaN samples become zero unless the whole trace is NaN, in which case the row stays all
      // NaN.
      if (values[t] != null)
        if (!VectorMath.allNaN(values[t]))
          VectorMath.zeroNaN(values[t]);

      // With assertions enabled, each trace must share the primary sampling and the inline and
      // crossline coordinates of the first provider.
      assert grid2D.getBase().equals(primarySampling) :
        grid2D.getBase() + strings[4] + primarySampling;

      if (t > 0 && primaryTraces[0] != null)
      {
        assert primaryTrace.getOrigin().valueAt(inlineIndex) == primaryTraces[0].getOrigin()
          .valueAt(inlineIndex) :
          primaryTrace.getOrigin().valueAt(inlineIndex) + strings[4] + primaryTraces[0].getOrigin()
            .valueAt(inlineIndex);
        assert primaryTrace.getEnd().valueAt(crosslineIndex) == primaryTraces[0].getEnd()
          .valueAt(crosslineIndex) :
          primaryTrace.getEnd().valueAt(crosslineIndex) + strings[4] + primaryTraces[0].getEnd()
            .valueAt(crosslineIndex);
      }

      // When Settings.loopBreak is set, only the first provider is read.
      if(Settings.loopBreak)
        break;
    }

    return values;
  }

  public double[][] getSecondaryTraces(final int inlineIndex, final int crosslineIndex)
  {
    // With no secondary providers, an empty array is returned. Unlike the primary path, NaN
    // samples are left as they are.
    if (secondaryTraces.length == 0)
      return new double[0][];

    final double[][] values = new double[secondaryTraces.length][secondarySampling.getCount()];

    for (int t = 0; t < secondaryTraces.length; t++)
    {
      if (secondaryTraces[t] == null && !Settings.loopBreak)
        continue;

      final TraceProvider secondaryTrace = secondaryTraces[t];

      final Grid2D grid2D = secondaryTrace.getTrace(inlineIndex, crosslineIndex);
      if (grid2D == null && !Settings.loopBreak)
        continue;
      values[t] = grid2D.getDoubleValues();

      assert grid2D.getBase().equals(secondarySampling);

      if (t > 0 && secondaryTraces[0] != null)
      {
        assert secondaryTrace.getOrigin().valueAt(inlineIndex) ==
          secondaryTraces[0].getOrigin().valueAt(inlineIndex) :
          secondaryTrace.getOrigin().valueAt(inlineIndex) + strings[4] + secondaryTraces[0].getOrigin()
            .valueAt(inlineIndex);
        assert secondaryTrace.getEnd().valueAt(crosslineIndex) ==
          secondaryTraces[0].getEnd().valueAt(crosslineIndex) :
          secondaryTrace.getEnd().valueAt(crosslineIndex) + strings[4] + secondaryTraces[0].getEnd()
            .valueAt(crosslineIndex);
      }

      if(Settings.loopBreak)
        break;
    }

    return values;
  }

  public double[][] interpolateGather(final float xLocation, final float yLocation, final boolean preferSecondary)
  {
    // Returns null when no function exists for the chosen side; otherwise the result is also
    // written out under that side's tag.
    final F2 interpolationFunction = preferSecondary ? secondaryFunction : primaryFunction;
    if (interpolationFunction == null)
      return null;

    final double[][] interpolated = (double[][])interpolationFunction.f(xLocation, yLocation);
    if (interpolated != null)
    {
      writeTraces(preferSecondary ? strings[9] : strings[8], interpolated);

      for (final double[] trace : interpolated)
      {
        if (trace != null)
          assert trace.length == primarySampling.getCount() :
            trace.length + strings[4] + primarySampling.getCount();

        if(Settings.loopBreak)
          break;
      }
    }
    return interpolated;
  }

  public boolean hasFunction()
  {
    return primaryFunction != null;
  }

  double sampleGridA(final float xSeismic, final float ySeismic)
  {
    return surfaceA.valueAt(xSeismic, ySeismic);
  }

  double sampleGridB(final float xSeismic, final float ySeismic)
  {
    return surfaceB.valueAt(xSeismic, ySeismic);
  }

  double sampleGridC(final float xSeismic, final float ySeismic)
  {
    return surfaceC.valueAt(xSeismic, ySeismic);
  }

  double sampleGridD(final float xSeismic, final float ySeismic)
  {
    return surfaceD.valueAt(xSeismic, ySeismic);
  }

  SeriesBase sampleSeries(final float xSeismic, final float ySeismic, final boolean preferSecondary,
    final boolean applyShift)
  {
    SeriesBase series = seriesAt(xSeismic, ySeismic, preferSecondary);
    if (applyShift)
    {
      // The series is shifted by the low and high sample indexes that the bounding surfaces give
      // for this position.
      final int[] indices = this.getIndices(xSeismic, ySeismic, preferSecondary);
      series = series.shifted(indices[0], indices[1]);
    }
    return series;
  }

  private SeriesBase seriesAt(final float xSeismic, final float ySeismic, final boolean preferSecondary)
  {
    if (preferSecondary)
    {
      // A constant series, when one was set up, skips interpolation entirely.
      if (secondaryConstant != null)
        return secondaryConstant;
    }
    else if (primaryConstant != null)
      return primaryConstant;

    final double[][] values = interpolateGather(xSeismic, ySeismic, preferSecondary);

    // Rows 0 and 1 of the gather become the pairs of the series; if either is missing, a
    // ValidationException is thrown.
    if (values == null || values[0] == null || values[1] == null)
      throw new ValidationException(strings[3]);

    // Clones keep the gap filling from changing the interpolated gather.
    final double[] coefficients = values[0].clone();
    final double[] angles = values[1].clone();
    VectorMath.interpolateGaps(coefficients, 5.0D);
    VectorMath.interpolateGaps(angles, 5.0D);
    return SeriesBase.ofPairs(coefficients, angles);
  }

  int getMidIndex(final boolean secondarySeries)
  {
    return secondarySeries ? secondaryMidIndex : primaryMidIndex;
  }

  int[] getSecondaryIndices(final float xSeismic, final float ySeismic)
  {
    return getIndices(xSeismic, ySeismic, true);
  }

  int[] getPrimaryIndices(final float xSeismic, final float ySeismic)
  {
    return getIndices(xSeismic, ySeismic, false);
  }

  public int[] getCoordinateIndices(final int inline, final int crossline)
  {
    final Point2D.Float sample = mapper.mapIndex(inline, crossline);
    return getIndices(sample.x, sample.y, false);
  }

  public int[] getIndices(final float xSeismic, final float ySeismic, final boolean preferSecondary)
  {
    if ((preferSecondary && secondarySampling == null) ||
      (!preferSecondary && primarySampling == null))
      return null;

    // The low index comes from surface C rounded down, the high index from surface D rounded up.
    // The marker value -99925 from indexFor means that a surface was NaN at this position.
    final int lowX =
      indexFor(xSeismic, ySeismic, this.surfaceC, strings[1], false, preferSecondary);
    final int highX =
      indexFor(xSeismic, ySeismic, this.surfaceD, strings[0], true, preferSecondary);
    if (lowX == -99925 || highX == -99925)
    {
      if(!Settings.loopBreak)
        return null;
    }

    // An empty or inverted window is logged with the truncated coordinates and yields null.
    if (lowX >= highX)
    {
      logger.warning(strings[2] + (int)xSeismic + "" + (int)ySeismic);
      if(!Settings.loopBreak)
        return null;
    }


    return new int[]{
      lowX, highX};
  }

  private int indexFor(final float xSeismic, final float ySeismic, final Surface surface,
    final String tag, final boolean highSide, final boolean preferSecondary)
  {
    float xValue = surface.valueAt(xSeismic, ySeismic);
    // x != x is true only for NaN.
    if (xValue != xValue)
    {
      logger.warning(strings[11] + tag + strings[14] + xSeismic + "" + ySeismic);
      return -99925;
    }
    // Only the secondary side maps the surface value through primaryTransform before converting it
    // to an index.
    if (preferSecondary)
    {
      xValue = mapValue(xSeismic, ySeismic, xValue);
    }
    int index = sampleIndex(xValue, highSide, preferSecondary);
    // A negative index is logged and returned as 0 straight away, without the upper-bound check.
    if (index < 0)
    {
      logger.warning(strings[11] + tag + strings[12] + xSeismic + "" + ySeismic);
      index = 0;
      if(!Settings.loopBreak)
        return index;
    }
    final int maxIndex = preferSecondary ? secondaryMaxIndex : primaryMaxIndex;
    // Indexes at or past the end are clamped to the last sample; the warning is skipped for the
    // high side when skipWarnings is set.
    if (index >= maxIndex)
    {
      if (!(highSide && isSkipWarnings()))
        logger.warning(
          strings[11] + tag + strings[13] + xSeismic + "" + ySeismic);
      index = maxIndex;
    }
    return index;
  }

  private boolean isSkipWarnings()
  {
    return skipWarnings;
  }

  public int sampleIndex(final float xValue, final boolean highSide,
    final boolean preferSecondary)
  {
    final Series sampling = preferSecondary ? secondarySampling : primarySampling;
    double exactIndex = sampling.indexOf(xValue);
    // The low side rounds down and the high side rounds up, so the window covers a value between
    // samples: an exact index of 2.5 gives 2 and 3.
    return highSide ? (int)MathUtil.ceilValue(exactIndex) :
      (int)MathUtil.floorValue(exactIndex);
  }

  private float mapValue(final double xSeismic, final double ySeismic, final float xValue)
  {
    return primaryTransform.valueAt((float)xSeismic, (float)ySeismic, xValue);
  }

  public ZeroPhaseFilter getPrimaryLowPass()
  {
    return primaryLowPass;
  }

  public ZeroPhaseFilter getSecondaryLowPass()
  {
    return secondaryLowPass;
  }

  public FixedPadFilter getPrimaryPadFilter()
  {
    return getPadFilter(false);
  }

  public ZeroPhaseFilter getPrimaryHighPass()
  {
    return primaryHighPass;
  }

  public FixedPadFilter getPadFilter(final boolean use)
  {
    return use ? secondaryPadFilter : primaryPadFilter;
  }

  double getNyquistFrequency()
  {
    return nyquistFrequency;
  }

  public double getSampleInterval()
  {
    return sampleInterval;
  }

  Series getPrimarySampling()
  {
    return primarySampling;
  }

  Series getSecondarySampling()
  {
    return secondarySampling;
  }

  double getMinX()
  {
    return minX;
  }

  double getMaxX()
  {
    return maxX;
  }

  public int getMaxWindowSamples()
  {
    return maxWindowSamples;
  }

  public int getHalfWindowSamples()
  {
    return halfWindowSamples;
  }

  public WaveletModel[] getPrimaryWeights()
  {
    return primaryWavelets;
  }

  public WaveletModel[] getSecondaryWeights()
  {
    return secondaryWavelets;
  }

  public double[] getPrimaryAngles()
  {
    return primaryAngles;
  }

  public double[] getSecondaryAngles()
  {
    return secondaryAngles;
  }

  public Mapping getCoordinateMapper()
  {
    return mapper;
  }

  public Point2D.Float getCoordinate(final int inlineIndex, final int crosslineIndex)
  {
    return mapper.mapIndex(inlineIndex, crosslineIndex);
  }

  public int getPrimaryTraceCount()
  {
    return primaryTraceCount;
  }

  public SeismicConfig getGeometry()
  {
    return config;
  }

  public String describeTrace(final int inlineIndex, final int crosslineIndex)
  {
    if (provider instanceof SeismicLineStore)
    {
      final Volume2DLine line =
        (Volume2DLine)((SeismicLineStore)provider).getLines().get(inlineIndex);
      final int trace = line.getPrimaryAxis().getInt(crosslineIndex);
      return strings[15] + line.getTraceFactory() + "" + trace;
    }
    final Point2D.Float sample = this.mapper.mapIndex(inlineIndex, crosslineIndex);
    return provider.describeLocation(sample.x, sample.y);
  }

  public Series getPrimaryAxis()
  {
    return primaryAxis;
  }

  public Series getSecondaryAxis()
  {
    return secondaryAxis;
  }

  public boolean isVolumeReady()
  {
    return provider.isReady();
  }

  public Volume2 getTransform()
  {
    return primaryTransform;
  }

  public boolean isRawMode()
  {
    // Compares the config description with a fixed entry of the string table, ignoring case.
    return config.describe().equalsIgnoreCase(strings[16]);
  }

  /** Whether the run inverts with its low-frequency model unfiltered (isRawMode), so its synthetics are the LF-mode ones. */
  public boolean isLfMode()
  {
    return isRawMode();
  }

  public boolean isLowFrequency()
  {
    return isRawMode();
  }

  public void addHandler(final Handler handler)
  {
    logger.addHandler(handler);
  }

  public void writeTraces(final String tag, final double[][] traces)
  {
    // Writes one file per non-null row, named by the tag and the row index; the first exception is
    // printed and stops the remaining rows.
    if (outputDirectory == null || traces == null)
      return;
    try
    {
      for (int t = 0; t < traces.length; t++)
      {
        if (traces[t] != null || Settings.loopBreak)
        {
          SeismicFileIo.getInstance().writeTrace((int) this.primarySampling.getStep(),
            traces[t], new FileOutputStream(
              outputDirectory + File.separator + tag + "" + t + strings[10]));
        }

        if(Settings.loopBreak)
          break;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public Matrix interpolate(final boolean preferSecondary, final float xSeismic, final float ySeismic,
    final float zValue)
  {
    if(preferSecondary)
      return interpolateSecondary(xSeismic, ySeismic, zValue);
    else
    return interpolatePrimary(xSeismic, ySeismic, zValue);
  }

  private Matrix interpolatePrimary(final float xSeismic, final float ySeismic, final float zValue)
  {
    Interpolator interpolator = this.getPrimaryInterpolator();
    if (interpolator == null)
    {
      interpolator = new WaveModeMatrixProvider(WaveMode.PP);
    }
    return interpolator.interpolate(xSeismic, ySeismic, zValue);
  }

  private Matrix interpolateSecondary(final float xSeismic, final float ySeismic, final float zValue)
  {
    Interpolator interpolator = this.getSecondaryInterpolator();
    if (interpolator == null)
    {
      interpolator = new WaveModeMatrixProvider(WaveMode.PS);
    }
    return interpolator.interpolate(xSeismic, ySeismic, zValue);
  }

  private Interpolator getSecondaryInterpolator()
  {
    return secondaryInterpolator;
  }

  private Interpolator getPrimaryInterpolator()
  {
    return primaryInterpolator;
  }

  public double getOffset(final boolean preferSecondary)
  {
    // Both values of the flag return the start of the primary sampling.
    return primarySampling.getStart();
  }

  public FixedPadFilter getFilter(final boolean preferSecondary)
  {
    // Multiplies the interval by 1000 to get back to step units, so 0.004 asks the velocity
    // provider for the filter at 4.
    final float interval = preferSecondary ? secondarySampleInterval : sampleInterval;

    return getVelocityProvider().filterAt(interval * 1000.0F);
  }

  public ExecutionFlags getVelocityProvider()
  {
    return velocityProvider;
  }

  /**
   * Decoded once at class initialization; the entries serve as exception and log messages, output
   * tags and file suffixes.
   */
  private static String[] strings = {decode(prepare("")), decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")), decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")), decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")), decode(prepare("")), decode(prepare(""))};

  // First stage of the string table decoding: single-character strings get an extra mask.
  private static char[] prepare(final String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0x2a;
    }
    return chars;
  }

  // Second stage: XORs each character with a five-value repeating key.
  private static String decode(final char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 9;
        break;
      case 1:
        key = 101;
        break;
      case 2:
        key = 25;
        break;
      case 3:
        key = 13;
        break;
      default:
        key = 42;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
