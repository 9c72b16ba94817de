package com.valrinix.util.math;

import java.awt.geom.Point2D;
import java.util.logging.Logger;

/**
 * A segment refers to a part of a line. It typically implies the region between two points in
 * Euclidian space, but this need not be the case.
 */
public class Segment {

  Vector2D start;
  Vector2D end;
  Complex2 direction;

  /**
   * Creates a new segment.
   *
   * @param start startpoint of the segment.
   * @param end   endpoint of the segment.
   */
  public Segment(Vector2D start, Vector2D end) {
    this.start = start;
    this.end = end;

    direction = start.vectorTo(end);

    if (direction.magnitude() == 0) {
      Logger.getLogger(this.getClass().getName()).fine(strings[0]);
    }
  }

  /**
   * Shorthand for new Segment(new Vector2D(x1, y1), new Vector2D(x2, y2))
   *
   * @param x1 X coordinate of start.
   * @param y1 Y coordinate of start.
   * @param x2 X coordinate of end.
   * @param y2 Y coordinate of end.
   */
  public Segment(double x1, double y1, double x2, double y2) {
    this(new Vector2D(new double[]{x1, y1}), new Vector2D(new double[]{x2, y2}));
  }

  /**
   * Shorthand for new Segment(new Vector2D(start), new Vector2D(end))
   *
   * @param start Java2D start point.
   * @param end   Java2D end point.
   */
  public Segment(Point2D start, Point2D end) {
    this(new Vector2D(new double[]{start.getX(), start.getY()}), new Vector2D(new double[]{end.getX(), end.getY()}));
  }

  /**
   * @return the start point of the segment.
   */
  public Vector2D getStart() {
    return start;
  }

  /**
   * @return the end point of the segment.
   */
  public Vector2D getEnd() {
    return end;
  }

  /**
   * @return a new InfiniteLine through this segment's direction vector.
   */
  public InfiniteLine asLine() {
    return new InfiniteLine(start, direction);
  }

  /**
   * @param edge a second segment, possibly non-parallel.
   * @return the intersection of the two possibly non-parallel segments, or null.
   */
  public Vector2D intersectWith(Segment edge) {
    Vector2D test = this.asLine().intersect(edge.asLine());
    if (start.vectorTo(test).dot(end.vectorTo(test)) < 0 &&
      edge.start.vectorTo(test).dot(edge.end.vectorTo(test)) < 0) {
      return test;
    } else {
      return null;
    }
  }

  /**
   * @param edge another segment in space.
   * @return the shortest distance between the edges.
   */
  public double distanceToSegment(Segment edge) {
    return this.intersectWith(edge) != null ? 0 : MathUtil.min(new double[]{
      this.distanceToPoint(edge.start),
      this.distanceToPoint(edge.end),
      edge.distanceToPoint(this.start),
      edge.distanceToPoint(this.end)});
  }

  /**
   * @param outside any point in space.
   * @return the point which is closest to the arbitrary point on this line segment.
   */
  public Vector2D closestPoint(Vector2D outside) {
    LineSegment seg = new LineSegment(start, end);
    double under = seg.projectParam(outside);
    if (Double.isNaN(under) || under <= 0.0) {
      return start;
    }
    if (under >= 1.0) {
      return end;
    }
    return seg.pointAt2(under);
  }

  /** Callers name closestPoint also nearestPoint. */
  public Vector2D nearestPoint(Vector2D outside) {
    return closestPoint(outside);
  }

  /**
   * @param under the parameter, which goes from 0 to 1.
   * @return the vector on the line defined by start + under * (end - start).
   */
  public Vector2D pointAt(double under) {
    return start.translateScaled(direction, under);
  }

  /**
   * Get the value of the parameter that leads the edge to the given vector.
   *
   * @param vector a point assumed to lie on the edge.
   * @return under the parameter, which goes from 0 to 1.
   * @throws MathException if the point does not in fact lie on the edge.
   */
  public double parameterOf(Vector2D vector) {

    double inv = (vector.getX() - start.getX()) / direction.re();
    double onv = (vector.getY() - start.getY()) / direction.im();

    if (inv == inv && onv == onv && !MathUtil.nearlyEqual(inv, onv, 1E-5)) {
      throw new MathException(strings[1]);
    }

    double result = inv == inv ? inv : onv;

    return result;
  }

  /**
   * @param outside any point in space.
   * @return the parameter of the projection of the point onto the segment, clamped to [0, 1].
   */
  public double projectParam(Vector2D outside) {
    double under = new LineSegment(start, end).projectParam(outside);
    if (Double.isNaN(under) || under <= 0.0) {
      return 0.0;
    }
    if (under >= 1.0) {
      return 1.0;
    }
    return under;
  }

  /**
   * @return the length of the segment, ie the distance between begin and end point.
   */
  public double getLength() {
    return start.deltaXTo(end);
  }

  /**
   * @param i any vector in space.
   * @return the distance of the vector to the closest point on the segment.
   */
  public double distanceToPoint(Vector2D i) {
    return i.deltaXTo(closestPoint(i));
  }

  /** Callers name distanceToPoint also distanceTo. */
  public double distanceTo(Vector2D point) {
    return distanceToPoint(point);
  }

  @Override
  public String toString() {
    return strings[3] + start + strings[2] + end;
  }

  private static String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare(""))};

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x7f;
    }
    return chars;
  }

  // XOR-decodes the characters with a repeating five-value key
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 54;
          break;
        case 1:
          key = 91;
          break;
        case 2:
          key = 62;
          break;
        case 3:
          key = 52;
          break;
        default:
          key = 127;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
