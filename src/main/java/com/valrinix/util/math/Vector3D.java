/*
 * A three-component vector with fixed coordinates, value-based equality, a cached hash, a
 * lexicographic order and a dot product. Both equals and compareTo take the runtime class into
 * account, so vectors of different subclasses with equal coordinates are neither equal nor tied.
 * Components can be read by name, by index 0 to 2, or as a float array.
 */
package com.valrinix.util.math;

import com.valrinix.util.TextFormats;

public abstract class Vector3D implements Comparable {

  protected final double x;
  protected final double y;
  protected final double z;
  private int hashCode = -1;
  public static int counter = 0;

  protected double length() {
    return Math.sqrt(x * x + y * y + z * z);
  }
  
  public Vector3D(final double x, final double y, final double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public boolean equals(Object obj) {
    if(obj instanceof Vector3D) {
      final Vector3D other = (Vector3D) obj;
      // Coordinates are compared with ==, so 0.0 equals -0.0 and NaN never matches another
      // vector's NaN.
      return this == other || other.x == x && other.y == y && other.z == z && getClass().equals(other.getClass());
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // -1 marks a hash not yet computed; a vector whose hash really is -1 recomputes it on each
    // call and gets the same result.
    if (hashCode == -1)
      hashCode =
      16180339 * new Double(x).hashCode() + 
      31415 * new Double(y).hashCode() + 
      2718281 * new Double(z).hashCode();
    return hashCode;
  }

  @Override
  public String toString() {
    return "" + x + "" + y + "" + z + "";
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  /** The dot (or inner) product of this vector with v. */
  public double innerProduct(Vector3D v) {
    return dot(v);
  }

  public double dot(Point3D point) {
    // Reuses the vector dot product by viewing the point as a Vector3D.
    return dot((Vector3D) point);
  }

  /**
   * Indices 0, 1 and 2 map to x, y and z; any other index throws IllegalArgumentException with its
   * ordinal in the message.
   */
  public double get(int n) {
    switch (n) {
      case 0:
        return getX();
      case 1:
        return getY();
      case 2:
        return getZ();
    }
    throw new IllegalArgumentException(messages[1] + TextFormats.ordinal(n) + messages[0]);
  }

  protected double dot(Vector3D other) {
    return x * other.x + y * other.y + z * other.z;
  }

  @Override
  public int compareTo(final Object o) {
    // A non-Vector3D argument fails this cast with ClassCastException.
    Vector3D other = (Vector3D) o;
    if (x < other.x)
      return -1;
    if (x > other.x)
      return 1;
    if (y < other.y)
      return -1;
    if (y > other.y)
      return 1;
    if (z < other.z)
      return -1;
    if (z > other.z)
      return 1;
    // When all coordinates are equal, class names decide the order, matching the class check in
    // equals.
    return getClass().getName().compareTo(other.getClass().getName());
  }

  public float[] toFloatArray() {
    return new float[] {(float) x, (float) y, (float) z};
  }

  private static char[] maskChars = {'T', 3, 31, 'X', ' '};

  private static String[] messages = {
    decodeString(decodeChars("")), 
    decodeString(decodeChars("")), 
  };

  private static char[] decodeChars(String input) {
    char[] data = input.toCharArray();
    if(data.length == 1) {
      data[0] ^= ' ';
    }
    return data;
  }

  private static String decodeString(char[] data) {
    int maxIndex = data.length;
    char[] resultData = data;
    for (int i = 0; i < maxIndex; i++) {
      resultData[i] ^= maskChars[i % 5];
    }
    return new String(resultData).intern();
  }

}
