package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;
import com.valrinix.experimental.interpolation.Interpolations;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;

import fj.F;

import java.util.ArrayList;
import java.util.List;

public class SectionIntersector extends DataViewer {

  public SectionIntersector(ViewerSettings settings, ViewerModel2 model) {
    super(settings, model);
  }

  @Override
  protected ValueWrapper createStyleProperty() {
    return ConstantProperty.of(new PointAdapter(this));
  }

  @Override
  protected F createFilter() {
    return new SampleLayerFunction(this);
  }

  @Override
  protected Thunk createMapping() {
    return new DepthRangeProvider(this);
  }

  // Keeps the given ranges when every point lies within 10 of the depth,
  // otherwise collects the interpolated points where the horizon crosses it.
  private LocationHolder findCrossings(HorizonSet hs, List ranges, double depth) {
    int flowFlag = ViewerState.flowFlag;
    if (ranges == null || ranges.isEmpty()) {
      return null;
    }
    boolean inside = true;
    Point3D left = null;
    List<Point3D> crossings = new ArrayList<>(1);
    for (Point3D crossing : (Iterable<Point3D>) hs) {
      double diff = depth - crossing.getDepth();
      inside &= Math.abs(diff) < 10.0;
      if (left != null) {
        double leftDiff = depth - left.getDepth();
        if (Math.signum(diff) != Math.signum(leftDiff)) {
          Point3D crossInterceptEstimate = (Point3D) Interpolations.blend(0.0, leftDiff, diff, left, crossing,
              WeightedMeans.kernelB);
          if (crossInterceptEstimate != null) {
            crossings.add(crossInterceptEstimate);
          }
        }
      }
      left = crossing;
      if (flowFlag != 0) {
        break;
      }
    }
    if (inside) {
      return new LocationHolder(hs, false, ranges);
    } else if (crossings.size() > 0) {
      return new LocationHolder(hs, true, crossings);
    }
    return null;
  }

  static LocationHolder findCrossingsFor(SectionIntersector intersector, HorizonSet hs, List ranges, double depth) {
    return intersector.findCrossings(hs, ranges, depth);
  }

}
