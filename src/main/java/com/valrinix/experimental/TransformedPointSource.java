/*
 * Presents another TransformBase under a different GeoReference. Transforms, scale and data sample
 * come straight from the wrapped source. Points are re-projected from the source owner's
 * projection into this owner's space. View and inverse transforms combine the source's mappings
 * with this owner's projection and inverse projection.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.Series;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransformedPointSource extends TransformBase {
  private final TransformBase source;

  public TransformedPointSource(TransformBase transformBase, GeoReference geoReference) {
    super(geoReference, transformBase.transformSpace);
    source = transformBase;
  }

  @Override
  public Mapping getViewTransform() {
    return getOwner().getProjection().compose(getForwardTransform());
  }

  @Override
  public Mapping getInverseTransform() {
    return getTransform().compose(getOwner().getInverseProjection());
  }

  @Override
  public Mapping getTransform() {
    return source.getTransform();
  }

  @Override
  public Mapping getForwardTransform() {
    return source.getForwardTransform();
  }

  @Override
  public List getPoints() {
    int flag = ModelHolder.flag;

    // Built from the source owner's projection and this owner's inverse projection, so each source
    // point is carried into this object's space.
    Mapping mapping = ((TransformBase) source).getOwner().getProjection().compose(getOwner().getInverseProjection());

    List points = source.getPoints();
    // Sized to the source list, which is fetched once.
    List transformedPoints = new ArrayList(points.size());
    Iterator it = points.iterator();

    while (it.hasNext()) {
      Point2D point = (Point2D) it.next();
      transformedPoints.add(mapping.mapPoint(point));

      // When ModelHolder.flag is nonzero, only the first point is mapped and returned.
      if (flag != 0) {
        break;
      }
    }

    return transformedPoints;
  }

  @Override
  public double getScale() {
    return source.getScale();
  }

  @Override
  public Series getDataSample() {
    return source.getDataSample();
  }

}
