package com.valrinix.util.math;

/**
 * A line specified by a point and a direction. The line is considered infinitely long.
 */
public class InfiniteLine {

  private Vector2D point;
  private Complex2 direction;

  /**
   * Constructs a new infinite line.
   *
   * @param point     the point through which the line must pass.
   * @param direction the direction of the line.
   */
  public InfiniteLine(Vector2D point, Complex2 direction) {
    this.point = point;
    this.direction = direction;

    if (direction.magnitude() == 0) {
      throw new MathException(strings[0]);
    }
  }

  /**
   * @param point a point in space.
   * @return a new line parallel to this one, translated to pass through the given point.
   */
  public InfiniteLine translatedTo(Vector2D point) {
    return new InfiniteLine(point, direction);
  }

  /**
   * Calculates the intersection of this infinite line with another infinite line.
   *
   * @param otherLine another infinite line, possibly parallel.
   * @return the intersection point.
   */
  public Vector2D intersect(InfiniteLine otherLine) {
    double x1 = this.point.getX();
    double y1 = this.point.getY();
    double x2 = otherLine.point.getX();
    double y2 = otherLine.point.getY();

    double mA = this.direction.re();
    double mB = this.direction.im();

    double mC = otherLine.direction.re();
    double mD = otherLine.direction.im();

    // line 1 = (x1, y1) + m * (mA, mB)
    // line 2 = (x2, y2) + n * (mC, mD)

    double m = calculateM(x1, y1, x2, y2, mA, mB, mC, mD);

    // Point of intersection = (x1, y1) + m * (mA, mB)
    return point.translate(direction.scale(m));
  }

  private double calculateM(double x1, double y1, double x2, double y2, double mA, double mB, double mC, double mD) {

    double dividend = mD * (x1 - x2) - mC * (y1 - y2);
    double divisor = mB * mC - mA * mD;

    return dividend / divisor;
  }

  /**
   * @return the direction vector.
   */
  public Complex2 getDirection() {
    return direction;
  }

  /**
   * @param potentialPoint any point in space.
   * @return the orthogonal distance from the line to the given point, viz: the point's distance from the line to the closest point on the line.
   */
  public double distanceTo(Vector2D potentialPoint) {

    Vector2D found = intersect(new InfiniteLine(potentialPoint, getNormal()));

    return potentialPoint.deltaXTo(found);
  }

  /**
   * @return the normal to the line.
   */
  public Complex2 getNormal() {
    return direction.multiply(Vector2.ROTATION);
  }

  @Override
  public String toString() {
    return strings[2] + point.toString() + strings[1] + direction;
  }

  private static String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare(""))};

  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0xf;
    }
    return chars;
  }

  // XOR-decodes the characters with a repeating five-value key
  private static String decode(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 56;
          break;
        case 1:
          key = 90;
          break;
        case 2:
          key = 61;
          break;
        case 3:
          key = 5;
          break;
        default:
          key = 15;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

}
