/*
 * Wraps a GeoValue as a point on a seismic line, created only through the static factories because
 * the constructor is private. getSurface derives the map point from the line's pointAt at the
 * feature's scale and caches it in a volatile field. distanceTo and rebase work on these map
 * points.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series2;

public class Feature extends ForwardingGeoValue
  implements Renderable2D
{
  private volatile PlanePoint cachedPosition;

  public static Feature rebase(GeoModel2 target, Renderable2D source, double snappingDistance)
  {
    // A Feature whose line already belongs to the target survey is returned unchanged; any other
    // source is snapped to the nearest point the target finds, which may be null.
    if (source instanceof Feature) {
      Feature feature = (Feature)source;
      if (feature.getGeometry().getSurvey().equals(target)) return feature;

    }

    PlanePoint loc = source.getSurface();
    return target.locateAt(loc.getX(), loc.getY(), snappingDistance);
  }

  public static Feature fromSample(Series2 series, int index) {
    return lookupAt(BlockedVolume.blockOf(series, index));
  }

  /** The feature at the given position along the line's CMP curve (fromScaled). */
  public static Feature locate(NullNode data, double position) {
    return fromScaled(data, position);
  }

  public static Feature fromScaled(NullNode data, double scaledPos) {
    return lookupAt(ValueSource.create(data, scaledPos));
  }

  public static Feature fromScaledFloat(NullNode data, float scaledPos) {
    return lookupAt(ValueSource.create(data, scaledPos));
  }

  public static Feature lookupAt(GeoValue value) {
    return new Feature(value);
  }

  private Feature(GeoValue data) {
    super(data);
  }

  /** The feature's position along its line. */
  public float getPosition()
  {
    return (float) getScale();
  }

  public SeismicLine getGeometry()
  {
    // Throws ClassCastException when the wrapped source is not a NullNode.
    return ((NullNode)getSource()).getLayer();
  }

  @Override
  public PlanePoint getSurface()
  {
    // Concurrent first calls may each compute the point; the volatile field makes the stored one
    // visible to other threads.
    if (this.cachedPosition == null) this.cachedPosition = PlanePoint.of(getGeometry().pointAt(getScale()));
    return this.cachedPosition;
  }

  public double distanceTo(Renderable2D other)
  {
    return getSurface().toPoint2D().distance(other.getSurface().toPoint2D());
  }

  @Override
  public boolean hasData()
  {
    return true;
  }

  @Override
  public Renderable2D self() {
    return this;
  }
}
