/*
 * Builds the hover readout of a seismic viewer as two parallel lists of labels and values for a
 * probe point: map position, vertical position, survey coordinates, nearby wells, per-type sample
 * positions, horizons, product values, the closest well with its log value, and the selected
 * annotation. The constructor wraps the visibility flag and the model's fields source in a named
 * thunk mapped through SourceMapper, refreshed on unit and product changes, and shown in an
 * AnnotatedLabel. collectProbeInfo drives the add helpers, which append to both lists in step.
 * LocationMode chooses the product source and the horizon binder.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.well.WellBase;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.Locator;
import com.valrinix.experimental.MapPoint;
import com.valrinix.experimental.Probe;
import com.valrinix.experimental.Proximity;
import com.valrinix.experimental.Sample;
import com.valrinix.experimental.interpolation.FloatGrid;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Unit;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.AxisUnit;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.SampleType;
import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SourceNode;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.WellGroup;
import com.valrinix.experimental.viewer.model.WellItem;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeType;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ListSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.ByteColorMap;

import fj.P;
import fj.P2;
import fj.data.Option;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

public class HoverInfoProvider {
  /**
   * Radius passed to each well's locateAt, in the same coordinates as the map point x and y.
   */
  private static final int searchRadius = 100;
  /**
   * Visibility flag paired into combinedSource, so changing it re-evaluates the layer.
   */
  public final ObservableValue visible = new ObservableValue(lookupStrings[0],Boolean.TRUE);
  private final SeismicViewerModel model;
  private final LocationMode mode;
  private final boolean mapMode;
  private final com.valrinix.util.ListenerBinder productMapper;
  private final com.valrinix.util.ListenerBinder horizonMapper;
  /**
   * True for Gather and SingleAndGather. It lets addProductInfo list gather products after the
   * first scan stops.
   */
  private final boolean gatherMode;
  private final ObservableValue volumeData;
  /**
   * Holds the List of VolumeProduct read by collectProbeInfo, and is also a dependency of layer.
   */
  private final ValueWrapper productSource;

  private final ValueWrapper horizonSource;
  private final ListSource wellList;
  private final Thunk layer;
  private final ListSource wells;
  private final JComponent panel;
  ValueWrapper combinedSource;

  public HoverInfoProvider(final SeismicViewerModel model, final LocationMode mode)
  {
    // Products come from the single source, merged with the gather source in SingleAndGather mode.
    this(model, mode, selectDataSource(model, mode));
  }

  public HoverInfoProvider(final SeismicViewerModel model, final LocationMode mode,
      final ValueWrapper productSource) {
    // Products use a default binder. Horizons are matched through ModelMatcher only in Map mode
    // and use a default binder otherwise.
    this(model, mode, productSource,
      com.valrinix.util.ListenerBinder.createDefault(),
      mode == LocationMode.Map ? new ModelMatcher(model)
          : com.valrinix.util.ListenerBinder.createDefault());
  }

  public HoverInfoProvider(final SeismicViewerModel model, final LocationMode mode,
      com.valrinix.util.ListenerBinder productMapper, com.valrinix.util.ListenerBinder horizonMapper)
  {
    this(model, mode, selectDataSource(model, mode), productMapper, horizonMapper);
  }

  public HoverInfoProvider(final SeismicViewerModel model,
                           final LocationMode mode,
                           final ValueWrapper productSource,
                           com.valrinix.util.ListenerBinder productMapper,
                           com.valrinix.util.ListenerBinder horizonMapper)
  {
    int traceLevel = ProductPanel.traceLevel;
    this.mode = mode;
    this.productMapper = productMapper;
    this.horizonMapper = horizonMapper;
    this.model = model;
    this.volumeData = model.currentSurvey;
    this.wells = model.getSurvey();
    this.horizonSource = model.horizonList;
    this.wellList = model.wellSource;
    this.gatherMode = mode == LocationMode.Gather ||
            mode == LocationMode.SingleAndGather;
    this.mapMode = mode == LocationMode.Map;
    this.productSource = productSource;
    // The pair of visibility flag and model fields is the input that layer maps through
    // SourceMapper.
    combinedSource = com.valrinix.util.Thunk.pair(com.valrinix.util.Thunk.wrap(visible), model.fieldsSource);
    layer = com.valrinix.util.Thunk.named(lookupStrings[1]).map(combinedSource, new SourceMapper(this));
    // Unit changes and product-list changes are not part of combinedSource, so they are added as
    // extra triggers.
    layer.addDependencies(new ChangeSource[] {model.unitChange, productSource});
    // Activated and refreshed before AnnotatedLabel is built around it.
    layer.setActive(true);
    layer.refresh();

    panel = new AnnotatedLabel(this, layer, null, Color.RED, null, Color.BLACK);
    if (Memento.traceMode != 0) {
      traceLevel++;
      ProductPanel.traceLevel = traceLevel;
    }
  }

  private static ValueWrapper selectDataSource(SeismicViewerModel model, LocationMode mode) {
    return mode == LocationMode.SingleAndGather ?
        mergeDataSources(model.singleSource, model.gatherSource) : model.singleSource;
  }

  /**
   * The merged source's value is produced by ProductListMerger from both inputs.
   */
  private static ValueWrapper mergeDataSources(ValueWrapper sourceA, ValueWrapper sourceB) {
    return com.valrinix.util.Thunk.combiner().combine(sourceA, sourceB, new ProductListMerger());
  }

  /**
   * Returns a pair of lists (names, values), or two nulls for a null probe. Entries come in a
   * fixed order: map position, vertical position, survey position, wells in range, one line per
   * sample type, then horizons, products and the closest well, and last the annotation.
   */
  protected P2 collectProbeInfo(Probe probe) {
    int traceLevel = ProductPanel.traceLevel;
    if (probe == null) {
      return P.p((List)null, (List)null);
    }

    List<String> names = new ArrayList <String>();
    List<Object> values = new ArrayList <Object>();
    MapPoint mapPoint = null;
    Sample earthSample = null;

    float x = Float.NaN;
    float y = Float.NaN;
    if (probe.hasMapPoint()) {
      mapPoint = probe.getMapLocation().getCentre();
      x = (float) mapPoint.getX();
      y = (float) mapPoint.getY();
      names.add(lookupStrings[3]);
      values.add(Math.round(x) + "" + Math.round(y));
    }

    float z = Float.NaN;
    AxisUnit zUnit = null;
    if (probe.isEmpty()) {
      earthSample = probe.getSample();
      zUnit = (AxisUnit) SeismicViewerModel.unitOf(earthSample.getType());
      // The position is scaled for its sample type and rounded, then stored as an int under the
      // unit's name; a scaled 1234.6 shows as 1235.
      z = Math.round(SeismicViewerModel.scaledValue(earthSample.getType(), earthSample.getPosition()));
      names.add(zUnit.toString());
      values.add((int) z);
    }

    // Needs a map point. Survey coordinates also need a current volume, whose source serves as a
    // GeoReference to project x, y back into survey space.
    if (mapPoint != null) {
      VolumeModel vm = (VolumeModel) volumeData.getValue();
      if (vm != null) {
        final GeoReference geoRef = (GeoReference) vm.getSource();
        Point2D surveyPoint = geoRef.getInverseProjection().transform(x, y);
        names.add(lookupStrings[2]);
        values.add(Math.round(surveyPoint.getX()) + "" +  Math.round(surveyPoint.getY()));
      }

      // Adds a line for every well whose locator finds geometry within searchRadius, giving the
      // geometry name and the rounded distance.
      for(Object o : wells)
      {
        SourceNode well = (SourceNode) o;
        Proximity wellPoint = ((Locator)well.getSourceItem()).
                locateAt(x, y, searchRadius);
        if (wellPoint != null)
        {
          names.add(lookupStrings[4]);
          values.add(wellPoint.getGeometry().getName() +
                  "" +
                  Math.round(wellPoint.getDistance()));
        }
        if (traceLevel != 0) {
          break;
        }
      }
    }

    List<VolumeProduct> productsList = (List<VolumeProduct>) this.productSource.getValue();

    if (probe.hasSamples()) {
      // LinkedHashSet keeps each sample type once, in first-seen product order, so products that
      // share a type yield one line.
      Set<SampleType> types = new LinkedHashSet<SampleType>();
      for (final VolumeProduct f : productsList ) {
        if (f.hasSampleType()) {
          types.add(f.getSeismicMode());
        }
        if (traceLevel != 0) {
          break;
        }
      }

      for (SampleType type : types) {
        final Sample es = probe.sampleFor(type);
        // Types the probe has no sample for are skipped. The others show their scaled, rounded
        // position under the unit kind's name.
        if (es != null) {
          float value = Math.round(SeismicViewerModel.scaledValue(type, es.getPosition()));
          names.add(SeismicViewerModel.kindOf(
              (Unit) type).toString());
          values.add(value);
        }
        if (traceLevel != 0) {
          break;
        }
      }
    }

  // Horizons, products and the closest well need both a map point and a vertical sample.
  if (mapPoint != null && earthSample != null) {
    addHorizonInfo(names, values, x, y, z, zUnit);
    addProductInfo(names, values, probe, productsList);
    addWellInfo(names, values, mapPoint, z, zUnit);
  }

    addAnnotation(names, values);

    return P.p(names, values);
}

  /**
   * Lists products in order, skipping those the mapper binds to null and those that sample NaN at
   * the probe. Outside SingleAndGather mode it stops at the first listed product whose colour map
   * gives alpha 255 at its value, and the break leaves i at that product's index.
   */
  public void addProductInfo(final List<String> names,
      final List<Object> values, final Probe probe,
      final List<VolumeProduct> products) {
    int traceLevel = ProductPanel.traceLevel;
    int i = 0;
    final int n = products.size();
    while (i < n) {
      final VolumeProduct product = (VolumeProduct) productMapper.
          bind(products.get(i));

      if (product != null || traceLevel != 0) {
        final float value = product.getSampleValue(probe);
        if (!Double.isNaN(value)) {
          names.add(product.getTitle());
          values.add(com.valrinix.util.TextFormats.formatNumber(value));

          // Stop at the first product that is fully opaque at this value.
          if (mode != LocationMode.SingleAndGather
              && (((ByteColorMap) product.state.colourMap.getValue()).getRGB(value) >> 24 & 0xff) == 255
              && traceLevel == 0) {
            break;
          }
        }
      }
      i++;
      if (traceLevel != 0) {
        break;
      }
    }

    // In Gather and SingleAndGather modes, when the first scan stopped with at least two products
    // left, products from i onward are checked again, starting with the one that stopped the scan,
    // and only Gather2D or Gather3D ones are listed. For example, with n = 5 and a stop at i = 2,
    // products 2, 3 and 4 are checked.
    if (gatherMode && i < n - 1) {
      while (i < n) {
        final VolumeProduct p = (VolumeProduct) productMapper.
            bind(products.get(i));
        if (p != null || traceLevel != 0) {
          if (p.getType() == VolumeType.Gather2D || p.getType() == VolumeType.Gather3D) {
            final float value = p.getSampleValue(probe);
            if (!Double.isNaN(value)) {
              names.add(p.getTitle());
              values.add(com.valrinix.util.TextFormats.formatNumber(value));
            }
          }
        }
        i++;
        if (traceLevel != 0) {
          break;
        }
      }
    }
  }

  /**
   * Reads each bound horizon's depth grid at x, y, falling back to the secondary depth grid when
   * the first gives NaN and the horizon has a processor. horizonZ comes from wrapSample with zUnit
   * and the horizon's zOffset. In map mode every horizon with a finite depth gets a line.
   * Otherwise only the horizon whose horizonZ is nearest z is added, and only when the gap is
   * under 500; z = 1200 with horizons at 1150 and 1320 picks 1150, with a gap of 50.
   */
  public void addHorizonInfo(final List<String> names,
       final List<Object> values, final float x, final float y, final float z,
       final Unit zUnit) {
    int traceLevel = ProductPanel.traceLevel;

    com.valrinix.experimental.viewer.model.horizon.Horizon closestHorizon = null;
    // Starts at MAX_VALUE so the first finite gap always becomes the closest.
    double closestHorizonGap = Double.MAX_VALUE;
    float closestHorizonSurveyZ = Float.NaN;
    float closestHorizonZ = Float.NaN;

    final List<com.valrinix.experimental.viewer.model.horizon.Horizon> horizons = (List <com.valrinix.experimental.viewer.model.horizon.Horizon>)horizonSource.getValue();

    for (final com.valrinix.experimental.viewer.model.horizon.Horizon h : horizons) {
      final com.valrinix.experimental.viewer.model.horizon.Horizon horizon =
          (com.valrinix.experimental.viewer.model.horizon.Horizon) horizonMapper.bind(h);
      if (horizon == null && traceLevel == 0) {
        continue;
      }
      final FloatGrid depthFloat = (FloatGrid) horizon.depthGrid.getValue();
      if (depthFloat == null && traceLevel == 0) {
        continue;
      }
      float surveyZ = depthFloat.valueAt(x, y);
      if (Double.isNaN(surveyZ) && horizon.hasProcessor()) {
        FloatGrid secondaryDepthFloat = (FloatGrid) horizon.secondaryDepthGrid.getValue();
        if (secondaryDepthFloat != null) {
          surveyZ = secondaryDepthFloat.valueAt(x, y);
        }
      }

      float horizonZ = Float.NaN;
      final FloatGrid horizonFloat =
          horizon.wrapSample((AxisUnit) zUnit, ((Float) horizon.zOffset.getValue()).floatValue());

      if (horizonFloat != null) {
        horizonZ = horizonFloat.valueAt(x, y);
      }

      if (!Double.isNaN(surveyZ)) {
        if (mapMode) {
          addHorizonLine(names, values, zUnit, horizon, surveyZ, horizonZ);
          if (traceLevel == 0) {
            continue;
          }
        }
        // Without a vertical unit or a finite horizonZ there is no gap to compare, so the horizon
        // cannot be chosen.
        if (zUnit != null) {
          if (Float.isNaN(horizonZ)) {
            continue;
          }
          final double gap = Math.abs(horizonZ - z );
          if (gap < closestHorizonGap) {
            closestHorizon = horizon;
            closestHorizonGap = gap;
            closestHorizonSurveyZ = surveyZ;
            closestHorizonZ = horizonZ;
          }
        }
      }
      if (traceLevel != 0) {
        break;
      }
    }

    if (!mapMode && closestHorizonGap < 500d && closestHorizon != null) {
      addHorizonLine(names, values, zUnit, closestHorizon, closestHorizonSurveyZ, closestHorizonZ);
    }

  }

  /**
   * Adds the horizon's title and a value. When the attribute unit equals zUnit, the value is the
   * formatted horizonZ alone. Otherwise it is zUnit and horizonZ, followed, if surveyZ is finite,
   * by the attribute unit (or the attribute itself when it has no unit) and surveyZ, all joined by
   * spaces.
   */
  public void addHorizonLine(final List<String> names,
       final List<Object> values, final Unit zUnit,
      final com.valrinix.experimental.viewer.model.horizon.Horizon horizon, final float surveyZ,
      final float horizonZ) {
    final HorizonAttribute attribute =
        (HorizonAttribute) horizon.attribute.getValue();
    final Unit horizonUnit = attribute.getUnit();

    names.add(horizon.getTitle());
    if (horizonUnit != zUnit) {
      final StringBuilder builder = new StringBuilder();
      builder.append(zUnit.toString());
      builder.append(" ");
      builder.append(com.valrinix.util.TextFormats.formatNumber(horizonZ));

      if (!Float.isNaN(surveyZ)) {
        builder.append(" ");
        builder.append(horizonUnit == null ? attribute.toString() : horizonUnit.toString());
        builder.append(" ");
        builder.append(com.valrinix.util.TextFormats.formatNumber(surveyZ));
      }
      values.add(builder.toString());
      if (ProductPanel.traceLevel == 0) {
        return;
      }
    }

    values.add(com.valrinix.util.TextFormats.formatNumber(horizonZ));
  }

  /**
   * Picks the well whose position at depth t, from getTransform in displayUnit, lies nearest the
   * map point u. Because of <=, a later well wins a tie, and wells with no position are skipped.
   * Nothing is added when no well qualifies or the nearest is more than 1000 away. The value holds
   * the integer distance, the well depth at t, and the selected log curve's name and value when t
   * lies inside the log's Z bounds.
   */
  private void addWellInfo(List<String> names, List<Object> values, MapPoint u,
      float t, AxisUnit displayUnit) {
    int traceLevel = ProductPanel.traceLevel;
    WellItem closestWellItem = null;
    WellBase closestWell = null;
    double closestDistance = Double.MAX_VALUE;

    for (Object o : wellList) {
      for (final WellItem item : (Iterable<WellItem>) ((WellGroup)o).getItems()) {
         final WellBase well = item.getWell();
         final Point2D point = well.getTransform(displayUnit, t);
         if (point == null && traceLevel == 0) {
           continue;
         }
         final double distance = u.toPoint2DFloat().
             distance(point);
         if (distance <= closestDistance) {
            closestWell = well;
            closestWellItem = item;
            closestDistance = distance;
         }
         if (traceLevel != 0) {
           break;
         }
       }
       if (traceLevel != 0) {
         break;
       }
     }

     if (closestWell == null || closestDistance > 1000d) {
       // Ignore wells that are further away than 1000.
       return;
     }

     final StringBuilder builder = new StringBuilder();
     builder.append((int) closestDistance);
     builder.append("");

     double tWell = Double.NaN;
     // Distance-unit values are converted along the trajectory before depthAt. Values in other
     // units are passed through as t.
     if (displayUnit instanceof DistanceUnit) {
         tWell = closestWell.trajectory.convert(t);

        if (traceLevel != 0) {
          tWell = t;
        }
     } else {
       tWell = t;
     }

     final float wellZ = (float) closestWell.trajectory.depthAt(tWell);
     if (!Double.isNaN(wellZ)) {
       builder.append(lookupStrings[5]);
       builder.append(com.valrinix.util.TextFormats.formatNumber(wellZ));
     }

     // The log entry needs both a selected log and a set curve name.
     final Option option =
         closestWellItem.selectedLog.getSelection();
     final Grid2D log = option.isSome() ?
         (Grid2D) option.some() : null;

     if (log != null && !closestWellItem.curveName.isUnset()) {
       final String name = ((Mnemonic) closestWellItem.
             curveName.getValue()).toString();
       float value =  Float.NaN;

       // Outside the log's Z range the value stays NaN, so no log text is appended.
       if(t<log .getBounds().getMinZ()||t>log.getBounds().getMaxZ()) {
         value = Float.NaN;
         if(traceLevel != 0)
           value = FunctionFactories.instance.toFunction(log).evaluate
               (t);
       } else
         value = FunctionFactories.instance.toFunction(log).evaluate
             (t);

       if (!Float.isNaN(value)) {
           builder.append(" ");
           builder.append(name);
           builder.append("");
           builder.append(com.valrinix.util.TextFormats.formatNumber(value));
       }
     }

     names.add(closestWell.getName());
     values.add(builder.toString());
  }

  /**
   * Adds the selected node's name with a null value when its value property is true. With no
   * selected node, nothing is added.
   */
  public void addAnnotation(List<String> names, final List<Object> values) {
    final ModelNode property = model.getSelectedNode();
    if (property == null) {
      return;
    }

    final Boolean annotation =
        (Boolean) property.getValueProperty().getValue();
    if (annotation) {
      names.add(property.getName());
      values.add(null);
    }
  }

  /**
   * Returns the AnnotatedLabel from the constructor, which displays layer.
   */
  public JComponent getComponent() {
    return panel;
  }

  /**
   * Decoded once at class load. Index 0 names the visible property and index 1 names the layer.
   * Indices 2 to 4 label the survey position, map position and wells in collectProbeInfo, and
   * index 5 prefixes the well depth in addWellInfo.
   */
  private static String[] lookupStrings = new String[]
  {
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars(""))
  };

  /**
   * Changes the character only for a one-character input. Any other input comes back as its plain
   * char array.
   */
  private static char[] toXorChars(String input)
  {
    final char[] chars = input.toCharArray();
    if(chars.length == 1)
    {
      chars[0] ^= 0x6e;
    }
    return chars;
  }

  /**
   * XORs each character in place with a value chosen by its index modulo 5 and returns the
   * interned result.
   */
  private static String decodeChars(char[] chars)
  {
    for (int i = 0, n = chars.length; i < n; i++)
    {
      char x = 0;

      switch(i % 5)
      {
        case 0:
          x = 124;
          break;
        case 1:
          x = 32;
          break;
        case 2:
          x = 120;
          break;
        case 3:
          x = 24;
          break;
        default:
          x = 110;
      }
      chars[i] = (char)(chars[i] ^ x);
    }
    return new String(chars).intern();
  }
}
