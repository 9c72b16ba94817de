/*
 * Immutable label with a minimum and maximum, built directly or from a Range2 or an axis's initial
 * range, with value-based equality and hashing.
 */
package com.valrinix.util;

/**
 * A label with a minimum and a maximum value, e.g. taken from a Range2.
 */
public class NamedRange {
  
  private final String label;
  private final double min, max;

  public static NamedRange fromRange(String label, com.valrinix.util.math.Range2 range) {
    // The bounds are cast to Double and unboxed, so a bound that is null or not a Double throws.
    return new NamedRange(label, (Double) range.getLower(), (Double) range.getUpper());
  }

  public NamedRange(String label, double min, double max)
  {
    this.label = label;
    this.min = min;
    this.max = max;
  }



  /**
   * @return Returns the label.
   */
  public String getLabel()
  {
    return label;
  }

  /**
   * @return Returns the max value of the range.
   */
  public double getMax()
  {
    return max;
  }

  /**
   * @return Returns the min value of the range.
   */
  public double getMin()
  {
    return min;
  }

  /**
   * Hashes the same three fields that equals compares, using the bit patterns of the doubles so
   * equal objects hash alike.
   */
  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((label == null) ? 0 : label.hashCode());
    long temp;
    temp = Double.doubleToLongBits(max);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(min);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    final NamedRange other = (NamedRange) obj;
    if (label == null) {
      if (other.label != null)
        return false;
    } else if (!label.equals(other.label))
      return false;
    // Comparing bit patterns makes NaN equal to NaN but 0.0 unequal to -0.0, matching hashCode.
    if (Double.doubleToLongBits(max) != Double.doubleToLongBits(other.max))
      return false;
    if (Double.doubleToLongBits(min) != Double.doubleToLongBits(other.min))
      return false;
    return true;
  }

/**
 * Same as fromRange, but label and bounds come from the axis spec's label and initial range.
 */
public static NamedRange fromAxis(ValueSpec axis) {
    return new NamedRange(axis.getLabel(),(Double) (axis.getInitialRange().getLower()), (Double) (axis.getInitialRange().getUpper()));
}
  

}
