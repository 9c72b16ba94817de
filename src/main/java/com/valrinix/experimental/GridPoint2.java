/*
 * Holds a 2D point as two grid-axis values tied to a geographic reference, and converts it to and
 * from map (surface) coordinates. fromPoint reuses a GridPoint2 already on the same reference; any
 * other point goes through the reference's inverse projection. getSurface goes the other way
 * through the forward projection and caches the result for later calls. The factories build the
 * two components either from the reference's axes and float offsets or from sample series. The
 * remaining overrides pass straight through to the superclass.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;

import java.awt.geom.Point2D;

public class GridPoint2
  extends AbstractCoordinatePair
  implements Renderable2D
{
  public static GridPoint2 fromPoint(GeoReference reference, Renderable2D renderable) {
    GridPoint2 gridPoint = (renderable instanceof GridPoint2) ? (GridPoint2)renderable : null;
    // A point already on an equal reference is returned as is. Otherwise, including for any other
    // Renderable2D, the point is reprojected into grid coordinates and narrowed to float.
    if (gridPoint == null || !gridPoint.getLine().equals(reference)) {
      Point2D.Double surfacePoint = renderable.getSurface().toPoint2D();
      Point2D gridCoordinates = reference.getInverseProjection().transform((Point2D)surfacePoint);
      return create(reference, (float)gridCoordinates.getX(), (float)gridCoordinates.getY());
    }

    return gridPoint;
  }

  public static GridPoint2 create(GeoReference reference, float x, float y) {
    // Each offset is wrapped with the matching axis of the reference: x with xAxis and y with
    // yAxis.
    return new GridPoint2(ValueSource.create(reference.xAxis, x), ValueSource.create(reference.yAxis, y));
  }
  /** create at whole grid indices, as the trace layer names it. */
  public static GridPoint2 fromIndices(GeoReference reference, int x, int y) {
    // The ints widen to float, so indices above 16777216 may not be kept exactly.
    return create(reference, x, y);
  }
  /**
   * Filled lazily by getSurface. Being volatile, a value set by one thread is seen by others, but
   * two threads may both compute it and the last write stays.
   */
  private volatile PlanePoint cachedPoint;
  public static GridPoint2 fromSamples(Series xSeries, float x, Series ySeries, float y) {
    // Returns null as soon as either series cannot give a volume for its value, so callers must
    // check the result for null.
    BlockedVolume xVolume = BlockedVolume.of(xSeries, x);
    if (xVolume == null) return null;

    BlockedVolume yVolume = BlockedVolume.of(ySeries, y);
    if (yVolume == null) return null;


    return new GridPoint2(xVolume, yVolume);
  }

  public GridPoint2(GeoValue xComponent, GeoValue yComponent) {
    super(xComponent, yComponent); } public GeoReference getLine() {
    // The reference is recovered from the x component's source. A component whose source is not an
    // InlineOption throws ClassCastException.
    return ((InlineOption)getXComponent().getSource()).getValue();
  }
  public float getX() {
    return getXComponent().getOffset();
  }
  public float getY() {
    return getYComponent().getOffset();
  }

  /** getSurface (the point on the map), as the horizon pick tool names it. */
  public PlanePoint getGeometry() {
    return getSurface();
  }

  @Override
  public PlanePoint getSurface() {
    // Computed once from the grid coordinates through the reference's forward projection and never
    // cleared here, so later changes to that projection are not reflected.
    if (this.cachedPoint == null) {
      this.cachedPoint = PlanePoint.of(getLine().getProjection().transform(toPoint2D()));
    }
    return this.cachedPoint;
  } public double distanceTo(Renderable2D other) {
    // Distance is measured in surface (map) coordinates, not grid units, so both points are
    // projected first.
    return getSurface().toPoint2D().distance(other.getSurface().toPoint2D());
  }

  @Override
  public String toString() {
    // Formats x then y with the FORMAT pattern, which is built once at class load.
    return String.format(FORMAT, new Object[] { Float.valueOf(getX()), Float.valueOf(getY()) });
  }
  private static String FORMAT = decode(decodeToChars(""));

  private static char[] decodeToChars(String text) {
    // A one-character input gets an extra XOR on that character before decode runs.
    char[] chars = text.toCharArray();
    if (chars.length ==  1)
      chars[0] = (char)(chars[0] ^ 0x3F);
    return chars;
  }

  private static String decode(char[] chars) {
    // Each character is XORed with a key chosen by its index modulo 5, and the result is interned
    // so equal texts share one instance.
    for (int length = chars.length, i = 0; length > i; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char)(chars[i] ^ 0x3A);
          continue;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x3E);
          continue;
        case 2:
          chars[i] = (char)(chars[i] ^ 0x32);
          continue;
        case 3:
          chars[i] = (char)(chars[i] ^ 0x4E);
          continue;
      }
      chars[i] = (char)(chars[i] ^ 0x3F);
    }

    return (new String(chars)).intern();
  }
  @Override
  public int hashCode() {
    return super.hashCode();
  }
  @Override
  public boolean equals(Object other) {
    return super.equals(other);
  }
  @Override
  public GeoValue getExtent() {
    return super.getExtent();
  }
  @Override
  public GeoValue getOrigin() {
    return super.getOrigin();
  }
  @Override
  public boolean isEmpty() {
    return super.isEmpty();
  }
  @Override
  public GeoValue lookupAt(SeismicKind kind) {
    return super.lookupAt(kind);
  }
  @Override
  public boolean isVisible() {
    return super.isVisible();
  }
  @Override
  public Renderable2D getStyle() {
    return super.getStyle();
  }
  @Override
  public boolean hasData() {
    return super.hasData();
  }
  @Override
  public Point2D.Float toPoint2DFloat() {
    return super.toPoint2DFloat();
  }
  @Override
  public Point2D.Double toPoint2D() {
    return super.toPoint2D();
  }
  @Override
  public GeoValue getYComponent() {
    return super.getYComponent();
  }
  @Override
  public GeoValue getXComponent() {
    return super.getXComponent();
  }
}
