/*
 * Defines a four-axis sampled seismic volume: inline X, crossline Y, sample Z, and a fourth axis W
 * along which 3-D volumes or gathers are stacked. Subclasses supply only getTrace2, and every
 * other read goes back through it on demand. Slice volumes fix a W index, lines fix an X/Y
 * position and run across W, and sub-volumes, processed, mapped and shifted volumes wrap this
 * instance with some axes replaced. Besides the superclass axes, it keeps a vertical series zAxis
 * and an extra series zAxisAlt, which default to the Z and W axes and can diverge after
 * processing. Most remaining members are aliases returning one of these axes, their kinds or the
 * offsets.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractAxis;
import com.valrinix.experimental.sample.AbstractTraceGrid;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SliceIndexedSample;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.seismic.process.BrickProcessFactory;
import com.valrinix.experimental.seismic.process.BrickSelector;
import com.valrinix.experimental.seismic.process.GatherBrickProcessing;
import com.valrinix.experimental.seismic.process.GatherTransformation;
import com.valrinix.experimental.seismic.process.ProcessFactory;
import com.valrinix.experimental.seismic.process.ProcessResult;
import com.valrinix.experimental.seismic.process.SampleProcess;
import com.valrinix.experimental.seismic.process.SeismicProcess;

import fj.data.vector.V2;

public abstract class Volume4D extends SliceIndexedSample implements Volume {

   /**
    * Geographic reference passed unchanged to every derived view and copy.
    */
   protected final GeoReference space;
   /**
    * Vertical series reported by getStepAxis, getTimeAxis and getVerticalAxis and handed to
    * derived 3-D volumes. It equals axisZ unless a constructor, withAxes or a process result
    * supplies another series.
    */
   protected final Series zAxis;
   /**
    * Extra series reported by getExtraAxis and getSampleSpace. It defaults to axisW, and
    * toVolume4DBy swaps it together with axisW when the factory has a spec.
    */
   protected final Series zAxisAlt;
   /** The inline, crossline and sample axes and the offsets, under the names the trace filters (TimeFrequencyDenoiseFilter) read them by. */
   protected final Series secondaryAxis, tertiaryAxis, stepAxis;
   /**
    * Holds the same offsets object as the superclass field, assigned in the constructor.
    */
   protected final CurveProvider seismicProcess;
   /** A trace's sample axis and the coordinate system of its values, as gathered views build traces from them. */
   protected final Series sampleDomain = axisZ;
   /**
    * Field initialisers run after super(...) returns, so axisZ and offsets already hold the
    * constructor's values here.
    */
   protected final CurveProvider sampleAxis = offsets;

   /**
    * Lifts a 3-D volume into a 4-D one in which every W index maps to that same volume. The W axis
    * and the extra series are SeismicKind.ZERO_VALUE, and the vertical series comes from the
    * volume's step axis spec. For example, getTrace2(3, 5, anything) returns volume.getTrace(3,
    * 5).
    */
   public static Volume4D fromVolume3D(final Volume3D volume) {
      return new Volume4D(volume.getSurvey(),
                          volume.getFirstAxis(),
                          volume.getSecondAxis(),
                          volume.getThirdAxis(),
                          SeismicKind.ZERO_VALUE,
                          volume.getOffsetSpec(),
                          volume.getStepAxisSpec(),
                          SeismicKind.ZERO_VALUE) {
         // Ignores sliceIndex and returns the wrapped volume itself instead of building a view.
         @Override
         public Volume3D getSliceVolume(final int sliceIndex) {
            return volume;
         }

         @Override
         public Grid2D getTrace2(int inlineIndex, int crosslineIndex, int sliceIndex) {
            return volume.getTrace(inlineIndex, crosslineIndex);
         }

         @Override
         public Volume applyProcess(AffineTransform2D transform) {
            return super.applyShift(transform);
         }
      };
   }

   /**
    * The superclass keeps X, Y, Z, W and the offsets; the same objects are also stored in the
    * alias fields.
    */
   public Volume4D(GeoReference space, Series axisX, Series axisY, Series axisZ, Series axisW, CurveProvider offsets,
                   Series zAxis, Series zAxisAlt) {
      super(axisX, axisY, axisZ, axisW, offsets);
      this.space = space;
      secondaryAxis = axisX; tertiaryAxis = axisY; stepAxis = axisZ; seismicProcess = offsets;
      this.zAxis = zAxis;
      this.zAxisAlt = zAxisAlt;
   }

   /**
    * Defaults the vertical series to axisZ and the extra series to axisW.
    */
   public Volume4D(GeoReference space, Series axisX, Series axisY, Series axisZ, Series axisW, CurveProvider offsets) {
      this(space, axisX, axisY, axisZ, axisW, offsets, axisZ, axisW);
   }

   /**
    * Shares the other volume's axis and offset objects rather than copying them; traces still come
    * from the new instance's own getTrace2.
    */
   public Volume4D(Volume4D toCopy) {
      this(toCopy.space, toCopy.axisX, toCopy.axisY, toCopy.axisZ, toCopy.axisW, toCopy.offsets, toCopy.zAxis, toCopy.zAxisAlt);
   }

   /**
    * May return null for a missing trace; getFloatValue and getDoubleValue turn that into NaN.
    */
   @Override
   public abstract Grid2D getTrace2(int inlineIndex, int crosslineIndex, int zIndex);

   @Override
   public Grid2D getVolumeTrace(int inlineIndex, int crosslineIndex, int zIndex) {
      return getTrace2(inlineIndex, crosslineIndex, zIndex);
   }

   /**
    * Slice volumes from getSliceVolume forward to this method, so a subclass override reaches them
    * too.
    */
   @Override
   public boolean isGathered() {
      return false;
   }

   /** Whether the volume can be played through its gathers (isGathered), as the 4-D sampler asks. */
   public boolean isAnimated() {
      return isGathered();
   }

   /**
    * No per-trace headers exist at this level, so callers must expect null; slice volumes forward
    * the same result.
    */
   @Override
   public HeaderAccessor getHeader(int inlineIndex, int crosslineIndex, int zIndex) {
      return null;
   }

   /** The inline and crossline axes, which a product's picking grid takes by default (as the session reader reads them). */
   public Series getName() { return getAxisX(); }
   public Series getSubtitle() { return getAxisY(); }

   public GeoReference getSpace() {
      return space;
   }

   /**
    * The argument order is inline, crossline, sample, slice, whereas getTrace2 takes the slice
    * index third. The whole trace is fetched and one sample is read from it.
    */
   @Override
   public float getFloatValue(int inlineIndex, int crosslineIndex, int sampleIndex, int zIndex) {
      Grid2D trace = getTrace2(inlineIndex, crosslineIndex, zIndex);
      return trace == null ? Float.NaN : trace.getFloat(sampleIndex);
   }

   @Override
   public double getDoubleValue(int inlineIndex, int crosslineIndex, int sampleIndex, int zIndex) {
      Grid2D trace = getTrace2(inlineIndex, crosslineIndex, zIndex);
      return trace == null ? Double.NaN : trace.getDouble(sampleIndex);
   }

   /**
    * Builds a new view on every call without copying anything; each trace request calls getTrace2
    * with this fixed slice index.
    */
   public Volume3D getSliceVolume(final int sliceIndex) {
      return new Volume3D(space, axisX, axisY, axisZ, offsets, zAxis) {
         @Override
         public Grid2D getTrace(int inlineIndex, int crosslineIndex) {
            return Volume4D.this.getTrace2(inlineIndex, crosslineIndex, sliceIndex);
         }

         @Override
         public boolean isGathered() {
            return Volume4D.this.isGathered();
         }

         @Override
         public HeaderAccessor getHeader(int inlineIndex, int crosslineIndex) {
            return Volume4D.this.getHeader(inlineIndex, crosslineIndex, sliceIndex);
         }
      };
   }

   @Override
   protected SampledVolume getSlice(int sliceIndex) {
      return getSliceVolume(sliceIndex);
   }

   /**
    * A value below the W axis's float minimum or above its maximum gives null; a value inside the
    * range is turned into an index by floatIndexClamped.
    */
   public Volume3D getSliceAt(float axisWValue) {
      if (axisWValue < axisW.getFloatMin() || axisWValue > axisW.getFloatMax()) {
         return null;
      }
      return getSliceVolume(axisW.floatIndexClamped(axisWValue));
   }

   public Volume4D subVolume(int ix, int iy, int z, int nix, int niy, int nz) {
      return new SubVolume4D(this, ix, iy, z, nix, niy, nz);
   }

   /**
    * Each rangeOfFloat pair is taken as first and last index, both inclusive, so the count is last
    * - first + 1. For example, a crossline range of (4, 9) starts at 4 with 6 traces. Any axis
    * without a match yields null, and no W range is passed on.
    */
   public Volume4D subVolumeByLocation(LocationBox loc) {
      V2<Integer> xIndexRange = axisX.rangeOfFloat((float) loc.getMinX(), (float) loc.getMaxX());
      V2<Integer> yIndexRange = axisY.rangeOfFloat((float) loc.getMinY(), (float) loc.getMaxY());
      V2<Integer> zIndexRange = axisZ.rangeOfFloat((float) loc.getMinZ(), (float) loc.getMaxZ());
      if (xIndexRange == null || yIndexRange == null || zIndexRange == null) {
         return null;
      }
      return subVolume(xIndexRange._1(),
                       yIndexRange._1(),
                       zIndexRange._1(),
                       xIndexRange._2() - xIndexRange._1() + 1,
                       yIndexRange._2() - yIndexRange._1() + 1,
                       zIndexRange._2() - zIndexRange._1() + 1);
   }

   /**
    * No die type at this level.
    */
   public DieType getDieType() {
      return null;
   }

   /**
    * The selection's sentinels are compared by identity: FORWARD yields null, REVERSE returns this
    * volume unprocessed, and any other process wraps it.
    */
   public Volume4D process(SeismicProcess seismicProcess) {
      SampleProcess process = seismicProcess.select(this);
      if (process == SampleProcess.FORWARD) {
         return null;
      }
      if (process == SampleProcess.REVERSE) {
         return this;
      }

      return process(process);
   }

   /**
    * Passes every axis, both extra series and the offsets unchanged to ProcessedVolume4D2.
    */
   protected Volume4D process(SampleProcess process) {
      return new ProcessedVolume4D2(this, space, axisX, axisY, axisZ, axisW, offsets, zAxis, zAxisAlt, process);
   }

   /**
    * The DEFAULT selector yields null; any other selector collapses W into a 3-D volume.
    */
   public Volume3D applyToVolume3D(GatherBrickProcessing brickProcessing) {
      BrickSelector brickSelector = brickProcessing.getBrickSelector(this);
      if (brickSelector == BrickSelector.DEFAULT) {
         return null;
      }
      return toVolume3DBy(brickSelector);
   }

   /**
    * Each trace is computed on request from the whole gather across W at that inline and
    * crossline. Nothing is cached, so repeated reads repeat the processing.
    */
   protected Volume3D toVolume3DBy(final BrickSelector brickSelector) {
      return new Volume3D(space, axisX, axisY, axisZ, offsets, zAxis) {
         @Override
         public Grid2D getTrace(int inlineIndex, int crosslineIndex) {
            DataVolume line = Volume4D.this.getLine(inlineIndex, crosslineIndex);
            return GatherBrickProcessing.processGatherBrick(brickSelector, inlineIndex, crosslineIndex, line);
         }
      };
   }

   /**
    * A DEFAULT factory yields null.
    */
   public Volume4D applyToVolume4D(GatherTransformation transformation) {
      BrickProcessFactory brickProcessFactory = transformation.getBrickSelector(this);
      if (brickProcessFactory == BrickProcessFactory.DEFAULT) {
         return null;
      }

      return toVolume4DBy(brickProcessFactory);
   }

   /**
    * A non-null spec from the factory replaces both the W axis and the extra series; otherwise
    * both keep their current values. getSpec is called twice and must return the same value both
    * times for the two axes to agree.
    */
   protected Volume4D toVolume4DBy(BrickProcessFactory brickProcessFactory) {
      return new ProcessedVolume4D(this,
                                   space,
                                   axisX,
                                   axisY,
                                   axisZ,
                                   brickProcessFactory.getSpec() != null ? brickProcessFactory.getSpec() : axisW,
                                   offsets,
                                   zAxis,
                                   brickProcessFactory.getSpec() != null ? brickProcessFactory.getSpec() : zAxisAlt,
                                   this,
                                   brickProcessFactory);
   }

   /**
    * Represents the gather at one inline and crossline as a grid over W and Z whose trace at each
    * W index comes from getTrace2 when asked.
    */
   public DataVolume getLine(final int inlineIndex, final int crosslineIndex) {
      return new AbstractTraceGrid(axisW, axisZ, offsets) {
         @Override
         protected Grid2D getTraceAt(int zIndex) {
            return Volume4D.this.getTrace2(inlineIndex, crosslineIndex, zIndex);
         }
      };
   }

   /**
    * A position that either axis does not contain goes to a SliceInterpolatedVolume built from the
    * float values; contained values map to exact indices through indexOfFloat.
    */
   public DataVolume getLineAt(float inlineValue, float crosslineValue) {
      if (!axisX.contains(inlineValue) || !axisY.contains(crosslineValue)) {
         return new SliceInterpolatedVolume(this, axisW, axisZ, offsets, inlineValue, crosslineValue);
      } else {
         return getLine(axisX.indexOfFloat(inlineValue), axisY.indexOfFloat(crosslineValue));
      }
   }

   /**
    * NULL_RESULT yields null and IDENTITY_RESULT returns this, both compared by identity; any
    * other result is applied.
    */
   public Volume4D process(ProcessFactory factory) {
      ProcessResult result = factory.createProcess(this);
      if (result == ProcessResult.NULL_RESULT) {
         return null;
      } else if (result == ProcessResult.IDENTITY_RESULT) {
         return this;
      }

      return process(result);
   }

   /**
    * The result's input replaces the sample axis and its output replaces the vertical series, so
    * getZAxis and getTimeAxis can differ on the returned volume.
    */
   public Volume4D process(ProcessResult result) {
      return new MappedVolume4D(this, space, axisX, axisY, result.getInput(), axisW, offsets, result.getOutput(), zAxisAlt, result);
   }

   /**
    * These overrides sit one place off from the axis letters: getDomain3 gives X, getPrimaryAxis
    * Y, getSecondaryAxis Z and getTertiaryAxis W. As a result, getOrigin and getEnd resolve to Y
    * and Z.
    */
   @Override
   public Series getDomain3() {
      return axisX;
   }

   @Override
   public Series getPrimaryAxis() {
      return axisY;
   }

   @Override
   public Series getSecondaryAxis() {
      return axisZ;
   }

   /** grid origin axis (inline), as Volume3D.getOrigin */
   public Series getOrigin() { return getPrimaryAxis(); }

   public Series getEnd() { return getSecondaryAxis(); }

   @Override
   public Series getTertiaryAxis() {
      return axisW;
   }

   @Override
   public Series getStepAxis() {
      return zAxis;
   }

   @Override
   public Series getExtraAxis() {
      return zAxisAlt;
   }

   @Override
   public CurveProvider getOffsets() {
      return offsets;
   }

   /**
    * Identity transforms return this. Otherwise the normalized operator's selection is processed
    * first, and that result is returned when offsetX is zero. For any other offset, the vertical
    * series is filled from the offset and becomes the new vertical axis; converted into the sample
    * axis's domain, it also becomes the new sample axis.
    */
   public Volume4D applyShift(AffineTransform2D transform) {
      if (transform.isIdentity()) {
         return this;
      }

      Volume4D worker = process(transform.normalized().toOperator().select(this));

      float sft = transform.offsetX;
      // This is a float comparison, so -0.0f also counts as zero.
      if (sft == 0) {
         return worker;
      }

      final Series zSpec = zAxis.fill(sft);
      return worker.withAxes(AbstractAxis.convertTo(zSpec, getSecondaryAxis().getDomain()), zSpec);
   }

   /**
    * Relabels the axes only: traces still come from this volume's getTrace2, z becomes the sample
    * axis and t the vertical series, while W, the offsets and the extra series stay the same.
    */
   public Volume4D withAxes(Series z, Series t) {
      return new Volume4D(space, axisX, axisY, z, axisW, offsets, t, zAxisAlt) {
         @Override
         public Grid2D getTrace2(int inlineIndex, int crosslineIndex, int sliceIndex) {
            return Volume4D.this.getTrace2(inlineIndex, crosslineIndex, sliceIndex);
         }

         @Override public Volume applyProcess(AffineTransform2D transform) {
            return super.applyShift(transform);
         }
      };
   }

   /**
    * For an affine transform, the processing applied is the shift.
    */
   @Override public Volume applyProcess(AffineTransform2D transform) {
      return applyShift(transform);
   }

   // axes, unit and offsets under the names callers read them by

   /** The kind of the raw fourth axis the volume was stored with (TracrType for numbered components). */
   public CurveProvider getFormat() {
      // Takes the kind from the extra series, so after toVolume4DBy swaps that series, this
      // follows the factory's spec.
      return zAxisAlt.getDomain();
   }

   /** Callers name getExtraAxis (the raw fourth axis) also getSampleSpace. */
   public Series getSampleSpace() {
      return zAxisAlt;
   }

   /** Callers name getInlineAxis also getInlineExtent and getXExtent, getCrosslineAxis also getCrosslineExtent and getYExtent. */
   public Series getInlineExtent() { return getInlineAxis(); }

   public Series getCrosslineExtent() { return getCrosslineAxis(); }

   public Series getXExtent() { return getInlineAxis(); }

   public Series getYExtent() { return getCrosslineAxis(); }

   /**
    * Every inline alias (getInlineAxis, getXAxis, getFirstAxis, getLineAxis, getInlineSeries,
    * getExtents and the extent names) returns axisX; the matching crossline aliases return axisY.
    */
   public Series getInlineAxis() {
      return axisX;
   }

   public Series getCrosslineAxis() {
      return axisY;
   }

   public Series getSampleAxis() {
      return axisZ;
   }

   public Series getSampleSeries() {
      return axisZ;
   }

   /**
    * getGatherAxis, getFourthAxis, getWAxis, getSliceAxis, getOffsetAxis and getSliceSeries all
    * return the W axis.
    */
   public Series getGatherAxis() {
      return axisW;
   }

   public Series getXAxis() {
      return axisX;
   }

   public Series getYAxis() {
      return axisY;
   }

   /**
    * getZAxis, getSampleAxis and getThirdAxis return the sample axis, while getTimeAxis,
    * getDepthAxis and getVerticalAxis return the vertical series. The two differ after
    * process(ProcessResult) or withAxes.
    */
   public Series getZAxis() {
      return axisZ;
   }

   public Series getTimeAxis() {
      return zAxis;
   }

   /** The vertical axis (getVerticalAxis), as the 4-D sampler names it. */
   public Series getDepthAxis() {
      return zAxis;
   }

   public Series getVerticalAxis() {
      return zAxis;
   }

   public Series getZAxisAlt() {
      return zAxisAlt;
   }

   public Series getThirdAxis() {
      return axisZ;
   }

   public Series getFourthAxis() {
      return axisW;
   }

   public Series getWAxis() {
      return axisW;
   }

   /** The axis of the volumes (the gathers' offsets), as the writers name it. */
   public Series getSliceSeries() {
      return axisW;
   }

   // the axes, their kinds and the volumes along W under the names the views and processes read them by

   public Series getInlineSeries() {
      return axisX;
   }

   public Series getCrosslineSeries() {
      return axisY;
   }

   public Series getLineAxis() {
      return axisX;
   }

   public Series getTraceAxis() {
      return axisY;
   }

   public Series getSliceAxis() {
      return axisW;
   }

   public Series getOffsetAxis() {
      return axisW;
   }

   /**
    * The inline and crossline types come from each axis's getKind, while getUnit and getDataRange
    * use getDomain.
    */
   public CurveProvider getInlineType() {
      return axisX.getKind();
   }

   public CurveProvider getCrosslineType() {
      return axisY.getKind();
   }

   public CurveProvider getSampleUnit() {
      return getUnit();
   }

   /**
    * Delegates to the superclass's fourth view; getSamples and getStorage return the same view.
    */
   public SampleView getSlices() {
      return getFourthView();
   }

   /**
    * Returns the offsets, as getWeightAxis, getCurveProvider and getCurve also do.
    */
   public CurveProvider getTraceType() {
      return offsets;
   }

   public CurveProvider getUnit() {
      return axisZ.getDomain();
   }

   /** The X, Y and Z axes keyed by their kinds, as the products' axis maps read them. */
   public CurveProvider getFirstKey() { return getInlineType(); }
   public Series getFirstValue() { return axisX; }
   public CurveProvider getSecondKey() { return getCrosslineType(); }
   public Series getSecondValue() { return axisY; }
   public CurveProvider getThirdKey() { return getUnit(); }
   public Series getThirdValue() { return axisZ; }

   /** The sample axis's unit, under the name the products' maps read it by. */
   public CurveProvider getVolumeType() { return getUnit(); }

   /** The kind of the W axis: the key of the slice settings that step along it. */
   public CurveProvider getDataRange() { return axisW.getDomain(); }

   /**
    * getFourthRange and getLayerKey both return the W axis's domain through getDataRange.
    */
   public CurveProvider getFourthRange() { return getDataRange(); }

   public CurveProvider getLayerKey() { return getDataRange(); }

   /** The 3-D volume at a W index, under the name the renderers read it by. */
   public SampledVolume getTrace(int sliceIndex) { return sliceAt(sliceIndex); }

   /** The volumes along W and the coordinates they are weighted over, as the 4-D renderers interpolate between them. */
   public SampleView getSamples() { return getSlices(); }

   /** The volumes along W (getSlices), as the 4-D sampler reads them. */
   public SampleView getStorage() { return getSlices(); }

   public CurveProvider getWeightAxis() { return offsets; }

   public CurveProvider getCurveProvider() {
      return offsets;
   }

   public CurveProvider getCurve() {
      return offsets;
   }

   public Series getFirstAxis() {
      return axisX;
   }

   public Series getSecondAxis() {
      return axisY;
   }

   // the gather axis as the horizon sample sets read it: its index, its kind, and the axis across it

   public SampledAxis getIndexer() {
      // The cast throws ClassCastException when the W axis is not a SampledAxis.
      return (SampledAxis) axisW;
   }

   public SeismicKind getKind() {
      // Likewise throws ClassCastException when the W axis's domain is not a SeismicKind.
      return (SeismicKind) axisW.getDomain();
   }

   public Series getExtents() {
      return axisX;
   }

   /** The reader of the volume's stored bricks; a volume held in memory, as a line, has none. */
   @Override
   public Extent getExtent() {
      return null;
   }
}
