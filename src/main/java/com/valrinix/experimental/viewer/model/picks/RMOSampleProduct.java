/*
 * Specializes the gather sample product for parabolic-curve picks, where a pick's value is its
 * coefficient. It builds the display and preview layers and writes a report for one kind of pick.
 * The report takes the map for the requested SortOrder and builds a point picker from the angle
 * volume and the session's velocity pair. It then walks each line's cells through a RowWriter and
 * stops early once the shared stop flag is set. The volume factory is created lazily under the
 * class lock and then kept in the product.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.CrosslineType;
import com.valrinix.experimental.HorizonSource;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.MultiSampleTable;
import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.SortOrder;
import com.valrinix.experimental.StyledLayer;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.nd.discrete.ObjectSource3d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueWrapper;

import java.awt.geom.Area;
import java.util.Collections;
import java.util.Formatter;
import java.util.Map;
import java.util.Set;

/** Residual-moveout picks (ParabolicCurve records) on a seismic volume or 2D line gathers. */
public class RMOSampleProduct extends GatherSampleProduct
{
  /** The names the volume parameter panel reads the product's settings by. */
  public final ObservableValue source = targetParam, outputSetting = enabledFlag, firstInput = primaryParam,
      secondInput = secondaryParam, referenceInput = spectrumParam, auxiliaryInput = rangeParam, useInputs = activeFlag,
      extremumType = peakType, factor = scaleFactor;
  public final ValueWrapper sourceOptions = allBindings;

  public RMOSampleProduct(SeismicViewerModel model, String name)
  {
    super(model, name);
  }

  @Override
  protected HorizonSource createDisplay(Series sample, Map volumeMap, Map headerMap, int maxTraces, int width,
      int height, int spacing, Map resultMap, BinaryRealFunction horizonResult, Surface primarySurface, Surface secondarySurface,
      ExtremumType extremumType, Float minX, Float maxX, Area area, int windowLength, float scale,
      Map displayMap, ObservableValue log, ObservableValue progress)
  {
    // Every argument is passed through in order, except that the StyledLayer gets an empty list
    // between the secondary surface and the extremum type.
    return new StyledLayer(sample, volumeMap, headerMap, maxTraces, width, height, spacing, resultMap, horizonResult,
        primarySurface, secondarySurface, Collections.EMPTY_LIST, extremumType, minX, maxX, area, windowLength, scale,
        displayMap, log, progress);
  }

  @Override
  protected HorizonSource createPreview(Series sample, Map volumeMap, Map headerMap, int maxTraces, int width,
      int height, int spacing, Map resultMap, BinaryRealFunction horizonResult, int rowCount, int colCount,
      int zoom, Map valueMap, ObjectSource3d ruleTool, Map displayMap, ObservableValue log,
      ObservableValue progress)
  {
    // The preview hands all of its arguments unchanged, in the same order, to a MultiSampleTable.
    return new MultiSampleTable(sample, volumeMap, headerMap, maxTraces, width, height, spacing, resultMap, horizonResult,
        rowCount, colCount, zoom, valueMap, ruleTool, displayMap, log, progress);
  }

  @Override
  protected float valueOf(AbstractRecord record)
  {
    // The cast means every record given to this product must be a ParabolicCurve; any other record
    // type throws ClassCastException.
    return ((ParabolicCurve)record).getCoefficient();
  }

  @Override
  protected AbstractRecord scaleRecord(AbstractRecord record, float factor)
  {
    // The result is whatever ParabolicCurve.withCoefficient returns for the factor; the record
    // must again be a ParabolicCurve.
    return ((ParabolicCurve)record).withCoefficient(factor);
  }

  /** Writes one row per pick of the given kind, with the dips the angle volume holds at the pick. */
  @Override
  public void writeReport(Formatter formatter, SortOrder order, Gather3DProduct angles)
  {
    // A SortOrder with no map writes nothing and does not need the angle volume.
    Map map = mapFor(order);
    if (map == null)
      return;
    // The picker is built before the loop, so a missing angle volume or velocity pair throws
    // before any row is written.
    BinaryRealFunction picker = createPicker(angles);
    for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
    {
      ((UpdatableGenericSample2D)entry.getValue()).forEachCell(new RowWriter(this, picker, formatter, (String)entry.getKey()));
      // The stop flag is checked only after a whole line's cells are written, so a stop takes
      // effect between lines.
      if (stopFlag != 0)
        break;
    }
  }

  private BinaryRealFunction createPicker(Gather3DProduct angles)
  {
    Volume4D volume = angles == null ? null : (Volume4D)angles.getCurrentValue();
    VelocityPair pair = (VelocityPair)context.velocityPair.getValue();
    // The transform is null when no angle product is given, when it has no current value, or when
    // the session has no velocity pair.
    SeismicTransform transform = volume == null || pair == null ? null : pair.getTransform(getVolumeGeometry(), angles.getVolumeType());
    // All three cases end in the same ValidationException, which carries only this product's name.
    if (transform == null)
      throw new ValidationException(getName());
    return new PointPicker(this, InlineOption.EMPTY, CrosslineType.INSTANCE, volume, transform, getVolumeGeometry(),
        getFaultSet().getTransform().getTransform());
  }

  /**
   * Cache for modelOf; null until the first call.
   */
  private VolumeProductFactory2 factory;

  /** The factory of the volumes that show this product's picks (made once). */
  static synchronized VolumeProductFactory2 modelOf(RMOSampleProduct product)
  {
    // Being static synchronized, this locks on the class, so two threads cannot each create a
    // factory for the same product.
    if (product.factory == null)
      product.factory = new SampleValueFactory(product);
    return product.factory;
  }

  double computeValue(String lineName, float offset)
  {
    // Delegates to the inherited angle lookup for the line and offset.
    return getAngle(lineName, offset);
  }
}
