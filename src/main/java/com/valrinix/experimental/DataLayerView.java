/*
 * Specializes AbstractSectionModel with two sample series, a conversion function, a velocity pair
 * and a lookup map, passing every other constructor argument to the superclass. Its factory
 * overrides build a PeakTroughPicker for each map entry, handing it this view, and a
 * DispersionModel for each section point.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.util.ObservableValue;

import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.Map;

public class DataLayerView extends AbstractSectionModel {
  final com.valrinix.experimental.interpolation.BinaryRealFunction conversionFunction;
  final Map lookupMap;
  private final Series sampleSource;
  final Series sampleTarget;
  final VelocityPair velocityPair;
  final int sampleCount;

  public DataLayerView(Series dataSource, Map primaryViews, Map source, int localConnectivity,
                       int length, int width, int height,
                       Map parent,
                       Map currentInterval,
                       Series target,
                       Series def,
                       com.valrinix.experimental.interpolation.BinaryRealFunction sourceLookup,
                       com.valrinix.experimental.interpolation.BinaryRealFunction coordinateOrder,
                       VelocityPair mapCamera,
                       com.valrinix.experimental.interpolation.Surface parent2,
                       com.valrinix.experimental.interpolation.Surface halfInterval,
                       List list,
                       ExtremumType currentWindowLimit, Float ctx, Float extremumType,
                       Area windowX,
                       int j,
                       float f1,
                       Map halfInterval1,
                       ObservableValue prev,
                       ObservableValue next) {
    super(dataSource, primaryViews, source, localConnectivity, length, width, height, 
	parent, sourceLookup, parent2, halfInterval, list, 
	currentWindowLimit, ctx, extremumType, windowX, 
	j, f1, halfInterval1, prev, next);
    // Only these five arguments stay here: coordinateOrder becomes conversionFunction, mapCamera
    // velocityPair, currentInterval lookupMap, target sampleSource and def sampleTarget.
    conversionFunction = coordinateOrder;
    this.velocityPair = mapCamera;
    lookupMap = currentInterval;
    sampleSource = target;
    sampleTarget = def;
    // Read once from target at construction and not recomputed in this class.
    sampleCount = target.size();
  }

  @Override
  protected HorizonTracker createWrapper(Map.Entry entry, Map map,
                                      com.valrinix.experimental.interpolation.BinaryRealFunction source, int x,
                                      int y, int x0, int x1) {
    // The entry must map a String key to a VolumeView; the sample is fetched from map under the
    // same key and is null if map lacks it.
    return new PeakTroughPicker(this, (String) entry.getKey(),
                                 (VolumeView) entry.getValue(), 
				 (UpdatableGenericSample2D) map.get(entry.getKey()),
				 x, y, x0, x1, source);
  }

  protected DispersionModel createPoint(Point2D.Double point, String s, int x, int y, float x0,
                                float y0, float x1, float y1) {
    // Arguments are reordered: for x0=1, y0=2, x1=3, y1=4 the constructor receives 1, 4, 0.0, 2, 3
    // after the point coordinates, name, x and y.
    return new DispersionModel(point.x, point.y, s, x, y, x0,
                                y1, 0.0F, y0, x1);
  }

  @Override
  protected AbstractRecord createSection(Point2D.Double point, String s, int x, int y, float x0,
                                         float y0, float x1, float y1) {
    return createPoint(point, s, x, y, x0, y0, x1, y1);
  }

  /**
   * Static accessor that lets other classes in the package read the private sampleSource.
   */
  static Series getSampleSource(DataLayerView shift) {
    return shift.sampleSource;
  }
}
