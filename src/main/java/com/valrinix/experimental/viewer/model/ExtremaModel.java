/*
 * Finds where a surface model's value minus the altitude along a horizon's point path changes
 * sign, and turns the first and last changes into start and end extrema plus a slope. The
 * constructor runs computeExtrema, which fills shared lists in order: collectCurvePoints, then
 * buildSamples, then a residual scan and two findExtremum searches. Results go out through
 * startSignal and endSignal, and publishExtrema writes the signal values back to the horizon set.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.HorizonSet;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.interpolation.Interpolations;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExtremaModel {
  
  final HorizonSet dataSource;

  private Surface model;
  
  private List sourcePoints;
  /**
   * x,y of each kept point, with consecutive repeats dropped; uniqueSourcePoints holds the
   * matching 3-D points at the same indices.
   */
  private List uniquePoints;

  /* contains point3d */
  /* same size as uniquePoints */
  private List uniqueSourcePoints;

  private PolylinePath curve;
  private List distances;
  private List altitudes;
  private List values;
  private List residuals;  // value - altitude

  private Point3D startExtremum;
  private Point3D endExtremum;

  /**
   * Unit vector from the end extremum toward the start, or along the source segment under a
   * collapsed extremum.
   */
  private Vector3 slope;

  public final ObservableValue startSignal = new ObservableValue(); 
  public final ObservableValue endSignal = new ObservableValue();
  
  public final ValueWrapper startProperty = new ChangedValueFlag(this, new ChangeSource[] {startSignal});
  public final ValueWrapper endProperty = new SelectionNonDefaultValue(this, new ChangeSource[] {endSignal});

  ExtremaModel(HorizonSet dataSource, Surface model) {
    this.dataSource = dataSource;
    this.model = model;
    // Until a crossing is found, extrema and slope stay null.
    computeExtrema();
  }

  public Vector3 getSlope() {
    return slope;
  }

  public Point3D getStartExtremum() {
    return startExtremum;
  }

  public Point3D getEndExtremum() {
    return endExtremum;
  }

  void computeExtrema() {
    int debugFlag = ModelFlags.debugFlag;
    if (model == null) {
      return;
    }

    collectCurvePoints();
    if (sourcePoints.size() < 2) {
      return;
    }

    buildSamples();
    if (distances.size() < 2) {
      return;
    }

    int segmentStart = -1;
    int segmentEnd = -1;

    // first and last sign changes of the residual
    int prevSign = (int) Math.signum((Double) residuals.get(0));
    // Scans samples 1 to size-2 against the previous sign; residual signs +,+,-,-,+ give
    // segmentStart 1 and segmentEnd 2, since the final sample is never visited. A zero residual
    // counts as its own sign.
    for (int i = 1; i < distances.size() - 1; ++ i) {
      int sign = (int) Math.signum((Double) residuals.get(i));
      if (sign != prevSign) {
        if (segmentStart < 0) segmentStart = i - 1;
        segmentEnd = i;
      }
      prevSign = sign;
      if (debugFlag != 0) break;
    }

    // With no sign change the previous extrema and signals are kept.
    if (segmentStart < 0) return;

    // The left search walks down from segmentStart, the right one up from segmentEnd.
    double leftExtremum = findExtremum(segmentStart, true);
    double rightExtremum = findExtremum(segmentEnd, false);
    if (leftExtremum > rightExtremum) {
      // extrema crossed over: use the midpoint for both
      leftExtremum = rightExtremum = (leftExtremum + rightExtremum) / 2;
    }

    // Positions come from the path and altitudes from the source points, not from the surface
    // model.
    startExtremum = createPoint(curve.pointAt(leftExtremum), interpolateAt(leftExtremum));
    endExtremum = createPoint(curve.pointAt(rightExtremum), interpolateAt(rightExtremum));
    // Extrema within 0.1 path units collapse into one point whose slope follows the source segment
    // beneath it.
    if (rightExtremum - leftExtremum > .1) {
      slope = endExtremum.vectorTo(startExtremum).normalize();
      if (debugFlag != 0) {
        endExtremum = startExtremum;
        int segmentIndex = MathUtil.clamp(curve.segmentIndexAt(leftExtremum), 0, uniqueSourcePoints.size() - 2);
        slope = ((Point3D) uniqueSourcePoints.get(segmentIndex + 1)).vectorTo((Point3D) uniqueSourcePoints.get(segmentIndex)).normalize();
      }
    } else {
      endExtremum = startExtremum;
      int segmentIndex = MathUtil.clamp(curve.segmentIndexAt(leftExtremum), 0, uniqueSourcePoints.size() - 2);
      slope = ((Point3D) uniqueSourcePoints.get(segmentIndex + 1)).vectorTo((Point3D) uniqueSourcePoints.get(segmentIndex)).normalize();
    }

    startSignal.setValueNotify(startExtremum);
    endSignal.setValueNotify(endExtremum);
  }

  /**
   * Prepare a list of uniformly spaced samples along the curve
   * fills distances, altitudes, values and residuals.
   */
  private void buildSamples() {
    int debugFlag = ModelFlags.debugFlag;
    curve = new PolylinePath(uniquePoints);
    double totalLength = curve.getTotalLength();
    int pointCount = (int) Math.ceil(totalLength);
    distances = new ArrayList(pointCount);
    altitudes = new ArrayList(pointCount);
    values = new ArrayList(pointCount);
    residuals = new ArrayList(pointCount);

    // Samples each whole unit from 0, so a length of 3.5 gives 0, 1, 2 and 3; only points where
    // the model has a value are kept, in all four lists at once, so they stay index-aligned.
    for (double i = 0; i <= totalLength; i += 1) {
      Point2D curvePoint = curve.pointAt(i);
      double value = model.valueAt(curvePoint.getX(), curvePoint.getY());
      if (!Double.isNaN(value)) {  // NaN outside of the model
        double altitude = interpolateAt(i);
        distances.add(i);
        altitudes.add(altitude);
        values.add(value);
        residuals.add(value - altitude);
      }
      if (debugFlag != 0) break;
    }
  }

  private void collectCurvePoints() {
    int debugFlag = ModelFlags.debugFlag;
    sourcePoints = dataSource.getPoints();
    uniquePoints = new ArrayList(sourcePoints.size());
    uniqueSourcePoints = new ArrayList(sourcePoints.size());
    Point2D.Double prev = null;

    for (Iterator i = sourcePoints.iterator(); i.hasNext();) {
      Point3D item = (Point3D) i.next();
      Point2D.Double current = new Point2D.Double(item.getX(), item.getY());
      // Point2D.equals(null) is false, so the first point is always kept; later ones are kept only
      // when their x,y differs from the one kept before.
      if (!current.equals(prev) || debugFlag != 0) {
        uniquePoints.add(current);
        uniqueSourcePoints.add(item);
        prev = current;
        if (debugFlag != 0) break;
      }
    }    
  }

  private Point3D createPoint(Point2D basePoint, double altitude) {
    return new Point3D(basePoint.getX(), basePoint.getY(), altitude);
  }

  /**
   * Left searches use direction -1, walk to lower indices and favour low altitude; right searches
   * walk up and favour high altitude. Each pair (i, next) is two neighbouring samples, next lying
   * back toward the start index.
   */
  private double findExtremum(int extremumIndex, boolean leftToRight) {
    int debugFlag = ModelFlags.debugFlag;
    int direction = leftToRight ? -1 : 1;
    // The bracketing pair's own crossing is the baseline, scored without penalties, so a candidate
    // must beat it outright.
    double bestDistance = computeCrossing(extremumIndex, extremumIndex - direction);
    double bestValue = interpolateAt(bestDistance) * direction;

    for (int i = extremumIndex; i >= 0 && i < distances.size(); i += direction) {
      int next = i - direction;
      double distance = computeCrossing(i, next);
      double altitude = interpolateAt(distance);

      // Example: direction -1, altitude 10, crossing 4.5, distances[next] 5 and values[next] 10.5
      // score -10 - 0.125 - 1 = -11.125.
      double value = altitude * direction
          // penalty of 0.25 per unit of shift
          - .25 * Math.abs(distance - (Double) distances.get(next))
          // penalty of 2 per unit of data discontinuity
          - 2 * Math.abs(altitude - (Double) values.get(next));

      if (value > bestValue) {
        bestValue = value;
        bestDistance = distance;
      }
      if (debugFlag != 0) break;
    }
    return bestDistance;
  }

  /**
   * Distance at which the residual crosses zero between two samples.
   */
  private double computeCrossing(int i1, int i2) {
    double d1 = (Double) distances.get(i1);
    double d2 = (Double) distances.get(i2);
    return Interpolations.remap(0, (Double) residuals.get(i1), (Double) residuals.get(i2), d1, d2);
  }

  /**
   * Remaps distance from a segment's cumulative-length range onto the z values of its end
   * vertices; distance 15 between lengths 10 and 20 uses vertices 1 and 2.
   */
  private double interpolateAt(double distance) {
    int segmentIndex = distance == 0 ? 0 : curve.segmentIndexAt(distance);
    if (segmentIndex < 0) segmentIndex = 0;
    int nextSegmentIndex = Math.min(segmentIndex + 1, uniqueSourcePoints.size() - 1);

    double v1 = ((Point3D) uniqueSourcePoints.get(segmentIndex)).getZ();
    double v2 = ((Point3D) uniqueSourcePoints.get(nextSegmentIndex)).getZ();
    double altitude = Interpolations.remap(distance,
        (Double) curve.getCumulativeLengths().get(segmentIndex),
        (Double) curve.getCumulativeLengths().get(nextSegmentIndex),
        v1, v2
    );
    return altitude;

  }

  /**
   * Add currently selected extrema to the list of horizon points. 
   */
  public void publishExtrema() {
    // Both current signal values are added when either flag is true, and they may differ from the
    // computed extrema.
    if ((Boolean) startProperty.getValue() || (Boolean) endProperty.getValue()) {
      dataSource.addPoint((Point3D) startSignal.getValue());
      dataSource.addPoint((Point3D) endSignal.getValue());
    }
  }
  
  /**
   * Reset extrema to their last computed locations.
   */
  public void resetExtrema() {
    startSignal.setValueNotify(startExtremum);
    endSignal.setValueNotify(endExtremum);    
  }

}
