package com.valrinix.util.math;

public class UnboundedInterval extends BoundedLine {
  public UnboundedInterval(Point3D start, Point3D end) throws MathException2 {
    this(start, start.vectorTo(end));
  }

  public UnboundedInterval(Point3D a, Vector3 direction) throws MathException2 {
    super(a, direction, -1.0D / 0.0D, 1.0D / 0.0D);
  }

  /** The point of other whose x, y (screen position) meets this line's, or null when other is seen end-on. */
  public Point3D overlapWith(BoundedLine other) {
    Point3D p = other.getOrigin(), q = getOrigin();
    Vector3 d = other.getDirection(), e = getDirection();
    double dd = d.getX() * d.getX() + d.getY() * d.getY(), cross = d.getX() * e.getY() - d.getY() * e.getX();
    if (dd < 1e-12) return null;
    double t = Math.abs(cross) < 1e-9 * dd ? ((q.getX() - p.getX()) * d.getX() + (q.getY() - p.getY()) * d.getY()) / dd
        : ((q.getX() - p.getX()) * e.getY() - (q.getY() - p.getY()) * e.getX()) / cross;
    return other.pointAt(t);
  }
}
