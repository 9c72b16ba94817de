/*
 * Holds the settings and seed picks for growing a horizon across a seismic volume product, then
 * builds and runs a search engine from them. validate picks the unit transforms between
 * milliseconds, the product's unit and the horizon's unit. getErrorMessage then builds the engine
 * through ProductHorizonDispatcher, which leads to a line filter for 2D products or a volume
 * tracker for 3D and 4D ones, and sets it up from the observable properties. process runs
 * computeHorizon, which feeds the converted seeds to the engine and publishes progress.
 * getErrorMessage must succeed before process, since the engine and seeds it stores are read
 * there; attach and stop drop the engine. Static package methods give helper classes access to the
 * private builders and state.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.earth.horizon.GridSearch;
import com.valrinix.earth.horizon.HorizonTracker;
import com.valrinix.earth.horizon.KernelSearch;
import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.IdentityFunction;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

/**
 * Propagates a horizon from picked seed points over a volume product.
 */
public class HorizonPropagator extends BaseHorizonProcessor implements ModelNode {
  /**
   * Represents the search distance property.
   */
  public final ObservableValue searchDistance = new ObservableValue(strings[9], Double.valueOf(60.0));
  /**
   * Represents the angle limit property.
   */
  public final ObservableValue angleLimit = new ObservableValue(strings[7], Double.valueOf(75.0));
  /**
   * Represents the smoothing property.
   */
  public final ObservableValue smoothing = new ObservableValue(strings[10], Double.valueOf(20.0));
  /**
   * Represents the opacity property.
   */
  public final ObservableValue opacity = new ObservableValue(strings[6], Float.valueOf(0.75F));
  /**
   * Represents the clip to bounds property.
   */
  public final ObservableValue clipToBounds = new ObservableValue(strings[8], Boolean.valueOf(false));
  /**
   * Represents the smoothed property.
   */
  public final ObservableValue smoothed = new ObservableValue(null, Boolean.valueOf(false));
  /**
   * Represents the merge lists property.
   */
  public final ObservableValue mergeLists = new ObservableValue(null, Boolean.valueOf(false));
  /**
   * Represents the picked points property.
   */
  public final ObservableValue pickedPoints = new ObservableValue();
  /** Callers name pickedPoints (the seed points) also pointsProperty. */
  public final ObservableValue pointsProperty = pickedPoints;
  /**
   * Represents the enabled property.
   */
  public final ObservableValue enabled = new ObservableValue(strings[5], Boolean.valueOf(false));
  /**
   * Registered on angleLimit in the constructor, so changes to the angle limit reach
   * ScaleListener.
   */
  private final ChangeListener angleListener = new com.valrinix.experimental.viewer.model.horizon.ScaleListener(this);

  /**
   * Unit of the current product's volume, set by validate and compared with METRE for the fallback
   * path.
   */
  private SeismicUnit productVolume;
  private SeismicUnit displayVolume;
  /**
   * Unit that seeds and the location box are expressed in for a run: MILLISECOND normally, METRE
   * only when no millisecond-to-product transform exists and both product and horizon are in
   * metres.
   */
  private SeismicUnit seismicType;
  /**
   * Millisecond-to-product transform; restricted to the model projection in buildTracker and
   * turned into the line mapping for 2D products.
   */
  private SeismicTransform rangeA;
  /**
   * Millisecond-to-horizon transform; a null value makes validate fail, and applyAttributes uses
   * it to convert grids for display.
   */
  private SeismicTransform rangeB;
  // unit transform
  private SeismicTransform rangeC;
  /**
   * Current location from the position model, in seismicType units; its Z range limits which seeds
   * count as inside the clip.
   */
  private LocationBox location;
  /**
   * Clip outline built per run by buildClipShape; null means no clip check and no local shape.
   */
  private Shape clipShape;
  /**
   * Seeds after conversion to milliseconds, filled by validatePoints and consumed by
   * computeHorizon.
   */
  private List points;
  /**
   * Engine built by getErrorMessage; null after attach or stop until the next build.
   */
  private KernelSearch horizonResult;

  @Override
  public ObservableValue getValueProperty() {
    // The enabled flag serves as this node's value property.
    return enabled;
  }

  /** The propagation's progress (what a view repaints on as it runs), and its opacity (stateSource). */
  public ObservableValue getChangeSource() { return progress; }

  /**
   * Alias for opacity: listeners attached through either name observe the same property.
   */
  public final ObservableValue stateSource = opacity;

  /** Whether the propagation is on (its value property). */
  public boolean isEnabled() { return Boolean.TRUE.equals(enabled.getValue()); }

  /** Turns the propagation on or off (its value property). */
  public void setValue(Boolean on) {
    // Stores the flag and notifies listeners of enabled.
    enabled.setValueNotify(on);
  }

  @Override
  public String getTitle() {
    // Title is a fixed prefix from the string table followed by the target horizon's name.
    return strings[19] + target.getName();
  }

  @Override
  public String getName6() {
    return getTitle();
  }

  @Override
  public List getItems() {
    // The propagator has no child items, so callers get null rather than an empty list.
    return null;
  }

  /**
   * Creates a new horizon propagator.
   *
   * @param target the target
   */
  public HorizonPropagator(final Horizon target) {
    // opacityListener is declared near the end of the class, but all instance field initializers
    // run before this constructor body, so it is already set when registered below.
    super(target, HorizonOperation.PROPAGATE);
    this.angleLimit.addChangeListener(this.angleListener);
    this.opacity.addChangeListener(this.opacityListener);
    // The same listener watches both opacity and progress, so a repaint follows either change.
    this.progress.addChangeListener(this.opacityListener);
  }

  @Override
  public String getDescription() {
    return strings[20] + this.target.getName();
  }

  /**
   * Returns the search distance.
   *
   * @return the search distance
   */
  public double getSearchDistance() {
    // The property must hold a Double; any other value type fails with ClassCastException here.
    return (Double) this.searchDistance.getValue();
  }

  /**
   * Returns the search range.
   *
   * @return the search range
   */
  public double getSearchRange() {
    // Reads the same property as getSearchDistance.
    return (Double) this.searchDistance.getValue();
  }

  /**
   * Gets angle limit.
   *
   * @return the ange limit
   */
  public double getAngleLimit() {
    // Value is in the same scale as the default 75; getErrorMessage divides it by 100 for the
    // engine threshold.
    return (Double) this.angleLimit.getValue();
  }

  /**
   * Returns the smoothing.
   *
   * @return the smoothing
   */
  public double getSmoothing() {
    return (Double) this.smoothing.getValue();
  }

  /**
   * Returns the opacity.
   *
   * @return the opacity
   */
  public float getOpacity() {
    // Unlike the other numeric properties, opacity must hold a Float.
    return (Float) this.opacity.getValue();
  }

  /**
   * Returns an unmodifiable view of the picked points list.
   *
   * @return the picked points
   */
  public List getPickedPoints() {
    // Returns a copy wrapped read-only, so callers can neither change the stored list nor see
    // later replacements; a null value reads as empty.
    final List list = (List) this.pickedPoints.getValue();

    return list == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(list
    ));
  }

  /**
   * Converts each seed from the horizon unit to milliseconds with the given transform, keeping
   * order and dropping seeds that convertSample returns null for.
   */
  private List filterPoints(final List points, final SeismicTransform range) {
    final boolean debug = Horizon.debugFlag;
    final List ret = new ArrayList<>(points.size());

    for (Iterator it = points.iterator(); it.hasNext(); ) {
      final HorizonSample result = (HorizonSample) it.next();
      final HorizonSample newSample = this.target.convertSample(result, MillisecondUnit.MILLISECOND, range);

      if (newSample != null) {
        ret.add(newSample);
      }
      if (debug) {
        break;
      }
    }

    return ret;
  }

  public void register() {
    // Attaches this node to the target's project.
    this.target.project.attachNode(this);
  }

  /**
   * Appends a new seed point to the propagator state.
   *
   * @param point point to add
   */
  public void addPoint(final HorizonSample point) {
    // Copy-on-write: the stored list is never mutated, a new list is set instead, e.g. [a, b] plus
    // c stores a fresh [a, b, c] and notifies listeners.
    final List list = new ArrayList<>(this.getPickedPoints());

    list.add(point);
    this.pickedPoints.setValueNotify(list);
  }

  /**
   * Removes an existing seed point from the propagator state.
   *
   * @param point point to remove
   */
  public void removePoint(final HorizonSample point) {
    final List list = new ArrayList<>(this.getPickedPoints());

    // Removes the first equal element; if none matches, an identical copy is still stored.
    list.remove(point);
    this.pickedPoints.setValueNotify(list);
  }

  @Override
  protected void process() {
    // Marks this propagator as the target's processor for the run; the finally block clears it
    // again, even if the run throws, unless the target reports the propagator still active.
    this.target.setProcessor(this);

    try {
      this.computeHorizon();
    } finally {
      if (!this.target.isPropagatorActive()) {
        this.target.setProcessor((HorizonProcessor) null);
      }
    }
  }

  /**
   * Validates propagation readiness and prepared geometry transforms.
   *
   * @return validation error, or `null` when propagation can run
   */
  public String validate() {
    // Returns the first failing check as a message: no product, or, when the horizon has a sample,
    // a product with no seismic mode or a mode differing from the horizon's sample type.
    final VolumeProduct product = (VolumeProduct) this.target.productHolder.getValue();

    if (product == null) {
      return strings[15];
    }
    if (this.target.hasSample()) {
      if (product.getSeismicMode() == SeismicKind.NONE) {
        return strings[18];
      }
      if (product.getSeismicMode() != this.target.getSampleType()) {
        return strings[16];
      }
    }
    // From here the fields are overwritten on every call that gets past the product checks, even
    // when a later check returns an error.
    this.productVolume = product.getVolumeType();
    this.displayVolume = this.target.getHorizonType();
    this.seismicType = MillisecondUnit.MILLISECOND;
    this.rangeA = this.target.transformFor(MillisecondUnit.MILLISECOND, this.productVolume);
    this.rangeB = this.target.transformFor(MillisecondUnit.MILLISECOND, this.displayVolume);
    // Reverse direction of rangeB: horizon unit back to milliseconds, used to convert seeds in
    // filterPoints.
    this.rangeC = this.target.transformFor(this.displayVolume, MillisecondUnit.MILLISECOND);
    // Without a millisecond-to-product transform, the only accepted case is metre product and
    // metre horizon, where all three transforms become identity and seeds stay in metres.
    if (this.rangeA == null) {
      if (this.productVolume != DistanceUnit.METRE || this.target.getHorizonType() != DistanceUnit.METRE) {
        return strings[17];
      }
      this.seismicType = DistanceUnit.METRE;
      this.rangeA = IdentityFunction.INSTANCE;
      this.rangeB = IdentityFunction.INSTANCE;
      this.rangeC = IdentityFunction.INSTANCE;
      if (Horizon.debugFlag) {
        return strings[17];
      }
    }
    // Also reached on the metre path, where rangeB is identity and so never null.
    if (this.rangeB == null) {
      return strings[14];
    }
    return null;
  }

  /** Callers that start a run name getErrorMessage prepare. */
  public String prepare() { return getErrorMessage(); }

  /**
   * Returns the seismic type.
   *
   * @return the seismic type
   */
  public SeismicUnit getSeismicType() {
    return this.seismicType;
  }

  /** Callers name validate (why the seeds' product does not suit, null when it does) also getPendingSeismic, and getSeismicType getSeismicKey. */
  public String getPendingSeismic() {
    return validate();
  }

  public SeismicUnit getSeismicKey() {
    return getSeismicType();
  }

  /** The kernel's radius (getSearchDistance) and extent (getSmoothing) as the section drag samplers name them. */
  public double getMinDepth() {
    return getSearchDistance();
  }

  public double getMaxDepth() {
    return getSmoothing();
  }

  /**
   * Builds the propagation state and engine from the currently valid configuration.
   *
   * @return preparation error, or `null` when propagation can run
   */
  @Override
  public String getErrorMessage() {
    // Order matters: validate prepares the transforms, buildHorizon reads them, and the engine is
    // configured only after it exists.
    final String error = this.validate();

    if (error != null) {
      return error;
    }

    // Seed checks and the 4D slice check report problems as ValidationException, whose message
    // becomes the return value.
    try {
      this.horizonResult = this.buildHorizon();
    } catch (final ValidationException ex) {
      return ex.getMessage();
    }
    this.horizonResult.setExtent(this.getSmoothing());
    this.horizonResult.setRadius(this.getSearchDistance());
    this.horizonResult.setSigma(this.getSearchRange());
    // The angle limit becomes a fraction, e.g. the default 75 gives a threshold of 0.75.
    this.horizonResult.setThreshold(this.getAngleLimit() / 100.0);
    // The smoothed property must hold a non-null Boolean.
    this.horizonResult.setWeighted(((Boolean) this.smoothed.getValue()).booleanValue());

    return null;
  }

  private KernelSearch buildHorizon() {
    // Location and clip shape are computed before dispatch because validatePoints and toLocalShape
    // read them during the build.
    final SeismicPositionModel model = (SeismicPositionModel) this.target.positionProperty.getValue();

    this.location = model == null ? null : model.transferCurrentLocation(this.seismicType);
    this.clipShape = this.buildClipShape();

    final VolumeProduct product = (VolumeProduct) this.target.productHolder.getValue();

    return (KernelSearch) new ProductHorizonDispatcher(this).dispatch(product);
  }

  /**
   * Throws unless seeds exist, at least one survives conversion with rangeC, and, when a clip
   * shape is set, at least one converted seed lies inside it and within the location's Z range.
   */
  private void validatePoints(final List points) {
    final boolean debug = Horizon.debugFlag;

    // validate the points
    if (points.isEmpty()) {
      throw new ValidationException(strings[13]);
    }
    this.points = this.filterPoints(points, this.rangeC);
    if (this.points.isEmpty()) {
      throw new ValidationException(strings[12]);
    }

    if (this.clipShape != null) {
      // check for points within the clipShape
      boolean valid = false;
      for (Iterator it = this.points.iterator(); it.hasNext(); ) {
        final HorizonSample sample = (HorizonSample) it.next();

        // Time is used as x and offset as y; weight is then tested against the Z range, e.g. with
        // Z 100 to 200 a seed of weight 150 passes.
        if (this.clipShape.contains(sample.time, sample.offset)) {
          if (this.location == null || sample.weight >= this.location.getMinZ() && sample.weight <= this.location.getMaxZ()) {
            valid = true;
            if (!debug) {
              break;
            }
          }
        }
        if (debug) {
          break;
        }
      }
      if (!valid) {
        throw new ValidationException(strings[11]);
      }
    }
  }

  /**
   * A 3D product is wrapped as a 4D volume so one tracker builder serves both.
   */
  private KernelSearch buildFromVolume3D(final Volume3DProduct product) {
    return this.buildTracker(product.getProductContext(), Volume4D.fromVolume3D((Volume3D) product.getCurrentValue()));
  }

  /**
   * For a horizon with no sample, collapses the 4D volume to one Z slice: all seeds inside the Z
   * axis must share an index, e.g. seeds at indexes 3 and 3 give slice 3, while 3 and 5 fail;
   * seeds outside the axis are ignored.
   */
  private KernelSearch buildFromVolume4D(final Volume4DProduct product) {
    final boolean debug = Horizon.debugFlag;
    final VolumeModel model = product.getProductContext();
    Volume4D volume = (Volume4D) product.getCurrentValue();

    if (!this.target.hasSample()) {
      // check if picked points are on same plane
      int index = -1;
      for (Iterator it = this.getPickedPoints().iterator(); it.hasNext(); ) {
        final HorizonSample sample = (HorizonSample) it.next();
        // A negative index means the seed lies outside the Z axis.
        final int i = volume.getZAxis().indexIfInside((float) sample.index);

        if (i >= 0) {
          if (index < 0) {
            index = i;
            if (!debug) {
              continue;
            }
          }
          if (i != index) {
            throw new ValidationException(strings[22]);
          }
        }
        if (debug) {
          break;
        }
      }
      if (index < 0) {
        // When no seed falls inside the axis, the horizon's selected sample (a Float) picks the
        // slice instead, and an out-of-range selection fails.
        index = volume.getZAxis().indexIfInside(((Float) this.target.selectedSample.getValue()).floatValue());
        if (index < 0) {
          throw new ValidationException(strings[21]);
        }
      }
      volume = Volume4D.fromVolume3D(volume.getSliceVolume(index));
    }

    return this.buildTracker(model, volume);
  }

  private KernelSearch buildFromVolume2D(final Volume2DProduct product) {
    // With mergeLists on, the target's selections join the seeds before validation; otherwise only
    // the picked seeds are checked.
    if (((Boolean) this.mergeLists.getValue()).booleanValue()) {
      final List points = new ArrayList<>(this.getPickedPoints());

      points.addAll(this.target.getSelections());
      this.validatePoints(points);
      if (Horizon.debugFlag) {
        this.validatePoints(this.getPickedPoints());
      }
    } else {
      this.validatePoints(this.getPickedPoints());
    }

    // Uses only lines of the product's own volume type, with a mapping built from rangeA and a
    // sampler of zero deviation.
    final List lines = product.linesOfKind(product.getVolumeType());
    final BinaryRealFunction f = this.rangeA.createMapping(ModelHolder.primary, ModelHolder.secondary);
    final Surface sampler = this.createSampler(0.0f);

    return new PropagationFilter(this, lines, sampler, f);
  }

  /**
   * Scans every cell in z, x, y order and keeps each defined (non-NaN) cell that borders an
   * undefined one; an axis of size 0 gives a count of -1 and no iterations.
   */
  private List collectSamples(final SampledVolume volume, final Mapping mapping) {
    final boolean debug = Horizon.debugFlag;
    final List result = new ArrayList<>(1000);
    final Series xAxis = volume.getXAxis();
    final Series yAxis = volume.getYAxis();
    final Series zAxis = volume.getZAxis();
    final SeismicUnit unit = (SeismicUnit) volume.getUnit();
    final int xCount = xAxis.size() - 1;
    final int yCount = yAxis.size() - 1;
    final int zCount = zAxis.size() - 1;

    for (int z = 0; z <= zCount; ++z) {
      for (int x = 0; x <= xCount; ++x) {
        for (int y = 0; y <= yCount; ++y) {
          final float sample = volume.getValue(z, x, y);

          if (!Float.isNaN(sample)) {
            if (this.isEdgeSample(volume, z, x, y)) {
              // Argument order places the cell value in the z slot and the Z axis coordinate in
              // the time slot.
              result.add(this.newSample(xAxis.floatAt(x), yAxis.floatAt(y), unit, sample, zAxis.floatAt(z), mapping));
            }
          }
          if (debug) {
            break;
          }
        }
        if (debug) {
          break;
        }
      }
      if (debug) {
        break;
      }
    }

    return result;
  }

  /**
   * A defined cell counts as an edge when the cell directly above or below in k is NaN, or when
   * any of up to eight neighbours in the same k layer is NaN; positions outside the volume are
   * never tested, so lying on the border alone does not make an edge.
   */
  private boolean isEdgeSample(final SampledVolume volume, final int kIdx, final int iIdx, final int jIdx) {
    final boolean debug = Horizon.debugFlag;
    int kmin;
    int kmax;
    int imin;
    int imax;
    int jmin;
    int jmax;

    // edges
    if (kIdx > 0 && Float.isNaN(volume.getValue(kIdx - 1, iIdx, jIdx))) {
      return true;
    }
    if (kIdx < volume.sizeZ() - 1 && Float.isNaN(volume.getValue(kIdx + 1, iIdx, jIdx))) {
      return true;
    }
    // neighbor
    kmin = kIdx;
    kmax = kIdx;
    // Bounds are clamped at the volume sides, e.g. iIdx 0 gives imin 0 and only neighbours at 0
    // and 1.
    imin = iIdx == 0 ? 0 : iIdx - 1;
    imax = iIdx == volume.sizeX() - 1 ? iIdx : iIdx + 1;
    jmin = jIdx == 0 ? 0 : jIdx - 1;
    jmax = jIdx == volume.sizeY() - 1 ? jIdx : jIdx + 1;
    for (int k = kmin; k <= kmax; ++k) {
      for (int i = imin; i <= imax; ++i) {
        for (int j = jmin; j <= jmax; ++j) {
          if (k != kIdx || i != iIdx || j != jIdx) {
            if (Float.isNaN(volume.getValue(k, i, j))) {
              return true;
            }
          }
          if (debug) {
            break;
          }
        }
        if (debug) {
          break;
        }
      }
      if (debug) {
        break;
      }
    }

    return false;
  }

  /**
   * Projects the (inLine, xLine) pair through the mapping for the sample's x and y and rounds time
   * to the nearest integer.
   */
  private HorizonSample newSample(final float inLine, final float xLine, final SeismicUnit unit, final float z, final float time, final Mapping mapping) {
    final Point2D.Double projected = mapping.transformPoint((double) inLine, (double) xLine);

    return new ScaledHorizonSample(projected.x, projected.y, inLine, xLine, unit, z, Math.round(time));
  }

  /**
   * Builds the data provider first, checks seeds against it, then wires the filter, two sparse
   * grids, their fill visitors and the 4D search that shares them.
   */
  private HorizonTracker buildTracker(final VolumeModel model, final Volume4D volume) {
    final Shape shape = this.toLocalShape(model);
    final AxisSpec transform = ((GeoReference) model.getSource()).getProjection();
    final SeismicTransform mapA = this.rangeA.restrictTo(transform);
    final Series iAxis = volume.getXAxis();
    final Series jAxis = volume.getYAxis();
    final Series kAxis = volume.getZAxis();
    final int rowCount = iAxis.size();
    final int colCount = jAxis.size();
    final int depthCount = kAxis.size();
    // The slice horizon is passed on only when the target is an InlineCrosslineHorizonModel whose
    // volume source is this model.
    final InlineCrosslineHorizonModel slice = this.target instanceof InlineCrosslineHorizonModel ? (InlineCrosslineHorizonModel) this.target : null;
    final boolean sliceVisible = slice != null && slice.getVolumeSource() == model;
    final PropagatedSampleProvider provider = new PropagatedSampleProvider(this, kAxis, iAxis, jAxis, this.target.getHorizonType(), kAxis, sliceVisible, slice, transform, iAxis, jAxis);

    if (((Boolean) this.mergeLists.getValue()).booleanValue()) {
      final List points = new ArrayList<>(this.getPickedPoints());

      // With mergeLists on, the provider's edge samples, projected through the model projection,
      // are added to the seeds before validation.
      points.addAll(this.collectSamples(provider, transform));
      this.validatePoints(points);
      if (Horizon.debugFlag) {
        this.validatePoints(this.getPickedPoints());
      }
    } else {
      this.validatePoints(this.getPickedPoints());
    }

    final PropagationGridFilter filter = new PropagationGridFilter(this, kAxis, iAxis, jAxis, SharedSingleton.INSTANCE, shape, iAxis, jAxis, provider, rowCount, colCount, depthCount);
    final SparseGrid gridA = new SparseGrid(provider);
    final SparseGrid gridB = new SparseGrid(filter);
    final SeismicTransform mapB = this.rangeB.restrictTo(transform);
    final NaNFillVisitor visitorA = new NaNFillVisitor(this, gridA, iAxis, jAxis, mapB);
    final NaNFillingVisitor visitorB = new NaNFillingVisitor(this, gridB);
    final HorizonTracker propagation = new Propagation4DSearch(this, volume, mapA, visitorA, visitorB, gridA, gridB, transform, shape, iAxis, jAxis, provider, rowCount, colCount, depthCount);

    // Only when clipToBounds is on does the engine report to the target's listener.
    if (((Boolean) this.clipToBounds.getValue()).booleanValue()) {
      propagation.setListener(this.target.getListener());
    }

    return propagation;
  }

  /**
   * Maps the clip shape through the inverse of the model's projection into the volume's own
   * coordinates; no clip shape gives null.
   */
  private Shape toLocalShape(final VolumeModel model) {
    if (this.clipShape == null) {
      return null;
    }

    return ((GeoReference) model.getSource()).getInverseProjection().clipShape(this.clipShape);
  }

  /**
   * No position model gives no clip; an unbound model uses the location rectangle as is; otherwise
   * the section transformer clips that rectangle.
   */
  private Shape buildClipShape() {
    final Rectangle2D bounds = this.getClipBounds();
    final SeismicPositionModel model = (SeismicPositionModel) this.target.positionProperty.getValue();

    if (model == null) {
      return null;
    }
    if (model.isUnbound()) {
      return bounds;
    }

    return model.getSectionModel().getTransformer().clip(bounds);
  }

  /**
   * Null when there is no position model or no mapped location box.
   */
  private Rectangle2D getClipBounds() {
    final SeismicPositionModel model = (SeismicPositionModel) this.target.positionProperty.getValue();

    if (model == null) {
      return null;
    }

    final LocationBox box = (LocationBox) model.locationMapped.getValue();

    if (box == null) {
      return null;
    }

    return box.getBounds();
  }

  /**
   * Requires a successful getErrorMessage first, since it reads horizonResult and points without
   * checks; seeds are probed in list order before the run starts.
   */
  protected void computeHorizon() {
    final boolean debug = Horizon.debugFlag;

    this.horizonResult.resetParams();

    // insert seed points
    for (Iterator it = this.points.iterator(); it.hasNext(); ) {
      final HorizonSample p = (HorizonSample) it.next();

      this.horizonResult.probe(p.time, p.offset, p.weight, p.index);
      if (debug) {
        break;
      }
    }

    final double maxAngle = this.getAngleLimit();

    // Progress is reset to 0 before the run and set to 100 after it returns; if run throws,
    // progress keeps its last value.
    this.progress.setValueNotify(Integer.valueOf(0));
    this.horizonResult.setListener(new ProgressPercentListener(this, maxAngle));
    this.horizonResult.run();
    this.progress.setValueNotify(Integer.valueOf(100));
  }

  @Override
  public void attach(final SeismicViewerModel model) {
    super.attach(model);
    // Drops the engine so the next run must rebuild it through getErrorMessage.
    this.horizonResult = null;
  }

  @Override
  public void stop() {
    super.stop();
    this.horizonResult = null;
  }

  @Override
  public void attach(final SeismicViewerModel viewer, final boolean busy) {
    super.attach(viewer, busy);
    this.horizonResult = null;
  }

  /**
   * A volume tracker only needs its overlay refreshed; any other engine is read as a grid search,
   * and each line's sampler is paired with its observed grid into a grid with the current opacity.
   */
  private void applyColors() {
    final boolean debug = Horizon.debugFlag;

    if (this.horizonResult instanceof HorizonTracker) {
      this.target.overlayHolder.refresh();
      if (!debug) {
        return;
      }
    }

    final GridSearch filter = (GridSearch) this.horizonResult;
    final Map samplers = filter.getSamplers();
    final Map grids = filter.getObservers();

    // Without observed grids there is nothing to color.
    if (grids == null) {
      return;
    }

    final float alphaInterpolation = this.getOpacity();
    final Map colorGrids = new HashMap();

    for (Iterator it = samplers.keySet().iterator(); it.hasNext(); ) {
      final SeismicLine line = (SeismicLine) it.next();
      final Grid2D interpolant = (Grid2D) samplers.get(line);
      final Grid2D grid = (Grid2D) grids.get(line);

      colorGrids.put(line, new ThresholdedPropagatorGrid(this, grid.getBase(), grid.getRange(), interpolant, alphaInterpolation, grid));
      if (debug) {
        break;
      }
    }
    // Only a HorizonLayer target receives the colored grids.
    if (this.target instanceof HorizonLayer) {
      this.applyAttributes((HorizonLayer) this.target, colorGrids);
    }
  }

  /**
   * Each grid is converted to the display volume's unit with rangeB before being set as the line's
   * auxiliary surface.
   */
  private void applyAttributes(final HorizonLayer layer, final Map lines) {
    final boolean debug = Horizon.debugFlag;

    for (Iterator it = lines.entrySet().iterator(); it.hasNext(); ) {
      final Map.Entry entry = (Map.Entry) it.next();

      layer.setAuxSurface((SeismicLine) entry.getKey(), Horizon.convertGrid2D((Grid2D) entry.getValue(), this.displayVolume, this.rangeB));
      if (debug) {
        break;
      }
    }
  }

  /**
   * Builds a bicubic sampler in the horizon's unit with the given deviation.
   */
  private Surface createSampler(final float deviation) {
    return this.target.computeNode(this.target.getHorizonType(), deviation, InterpolationMethod.Bicubic, 10.0, null);
  }

  /**
   * Tries to add a seed point from a pick.
   *
   * @param pick the pick
   * @return error message, or {@code null} when the point was added
   */
  public String tryAddPoint(final SeismicSource pick) {
    // Turns a ValidationException into a returned message; the seed list changes only when the
    // point was built.
    final HorizonSample point;

    try {
      point = this.createPoint(pick);
    } catch (final ValidationException ex) {
      return ex.getMessage();
    }
    this.addPoint(point);

    return null;
  }

  /**
   * Creates a point.
   *
   * @param pick the pick
   * @return the horizon sample
   */
  public HorizonSample createPoint(final SeismicSource pick) {
    // The offset stays 0 unless the horizon has a sample, in which case the pick must carry a
    // value for that sample type.
    float offset = 0;

    if (this.target.hasSample()) {
      final GeoValue value = pick.lookupAt(this.target.getSampleType());

      if (value == null) {
        throw new ValidationException(strings[0]);
      }
      offset = value.getOffset();
    }
    if (this.target.getIndex(pick) == null) {
      throw new ValidationException(strings[4]);
    }

    // Each later step can return null, and each null is reported with its own message: creation,
    // conversion to the horizon unit, then committing the pick.
    final HorizonSample point = this.target.createSample(pick.getStyle(), (SeismicUnit) pick.getOrigin().getSource(), pick.getOrigin().getOffset(), offset);

    if (point == null) {
      throw new ValidationException(strings[2]);
    }

    final HorizonSample sample = this.target.convertSample(point, this.target.getHorizonType());

    if (sample == null) {
      // This message appends the horizon type.
      throw new ValidationException(strings[3] + this.target.getHorizonType());
    }

    final HorizonSample commited = this.target.pickSample(sample);

    if (commited == null) {
      throw new ValidationException(strings[1]);
    }
    return commited;
  }

  /**
   * Returns the label.
   *
   * @return the label
   */
  @Override
  protected String getLabel() {
    return this.target.getName();
  }

  /**
   * Package-level accessors let helper classes read private state and call the private builders.
   */
  static KernelSearch horizonResultOf(final HorizonPropagator propagator) {
    return propagator.horizonResult;
  }

  static void refreshColors(final HorizonPropagator propagator) {
    propagator.applyColors();
  }

  static KernelSearch horizonFor2D(final HorizonPropagator propagator, final Volume2DProduct product) {
    return propagator.buildFromVolume2D(product);
  }

  static KernelSearch horizonFor3D(final HorizonPropagator propagator, final Volume3DProduct product) {
    return propagator.buildFromVolume3D(product);
  }

  static KernelSearch horizonFor4D(final HorizonPropagator propagator, final Volume4DProduct product) {
    return propagator.buildFromVolume4D(product);
  }

  static Shape clipShapeOf(final HorizonPropagator propagator) {
    return propagator.clipShape;
  }

  static LocationBox locationOf(final HorizonPropagator propagator) {
    return propagator.location;
  }

  static Surface samplerOf(final HorizonPropagator propagator, final float deviation) {
    return propagator.createSampler(deviation);
  }

  /**
   * Initialized before the constructor body runs, like every instance field, despite its place
   * here.
   */
  private final ChangeListener opacityListener = new PropagatorChangeListener2(this);

  /**
   * Built once when the class loads, before any instance exists, so the property initializers at
   * the top can index into it.
   */
  private static String[] strings = {
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
    xorDecode(toXorChars("")),
  };

  /**
   * A one-character input gets an extra XOR with 52 before xorDecode runs; other lengths pass
   * through as is.
   */
  private static char[] toXorChars(final String s) {
    final char[] cs = s.toCharArray();

    if (cs.length == 1) {
      cs[0] ^= 52;
    }

    return cs;
  }

  /**
   * XORs each character in place with a key picked by position modulo 5 (41, 88, 106, 21, and 52
   * for the fifth), then interns the result.
   */
  private static String xorDecode(final char[] cs) {
    final int l = cs.length;
    for (int i = 0, xor = 52; l > i; xor = 52, i++) {
      switch (i % 5) {
        case 0:
          xor = 41;
          break;
        case 1:
          xor = 88;
          break;
        case 2:
          xor = 106;
          break;
        case 3:
          xor = 21;
      }
      cs[i] ^= xor;
    }

    return new String(cs).intern();
  }

}
