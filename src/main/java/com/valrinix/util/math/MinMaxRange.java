/*
 * Collects Comparable values, keeps the lowest and highest, and turns them into a Range2 with
 * fixed inclusivity and strict flags. Values enter through addValue, either directly or from
 * helpers that feed it: a Range2's two bounds, a DomainRange's range, or the two-value
 * constructors. The built Range2 is cached until the next addValue call clears it, and both of
 * those methods are synchronized on the instance. In strict mode, a pair given high-then-low marks
 * the range reversed, and from then on the larger value stays as lower and the smaller as upper.
 */
package com.valrinix.util.math;

import com.valrinix.util.math.units.DomainRange;

public final class MinMaxRange<T> {

  private Comparable lower;
  private Comparable upper;
  private final boolean lowerInclusive;
  private final boolean upperInclusive;
  private boolean reversed = false;
  private final boolean strict;
  private Range2 cachedRange;

  public MinMaxRange() {
    this(true, true, false);
  }

  /**
   * Adds the 2 given values as range bounds, determining the min and max of the range based on natural order. This will cause problems if the 2 values belong to different Comparable classes.
   *
   * @param a One of the values of the range to create
   * @param b The other value
   */
  public MinMaxRange(final Comparable a, final Comparable b) {
    this(true, true, false);
    addValue(a);
    addValue(b);
  }

  public MinMaxRange(final Comparable a, final Comparable b, final boolean strict) {
    this(true, true, strict);
    // Reversal is decided before the values are added, so both addValue calls below take the
    // reversed branch. For example, (5, 2) yields lower 5 and upper 2.
    if (strict)
      reversed = a.compareTo(b) > 0;
    addValue(a);
    addValue(b);
  }

  public MinMaxRange(final boolean lowerInclusive, final boolean upperInclusive, final boolean strict) {
    this.lowerInclusive = lowerInclusive;
    this.upperInclusive = upperInclusive;
    this.strict = strict;
  }

  public void addRange(final Range2 value) {
    if (value == null)
      return;
    addValue(value.getLowerBound());
    addValue(value.getUpperBound());
  }

  public synchronized void addValue(final Comparable value) {
    // The cache is cleared even for a null value, which is otherwise ignored.
    cachedRange = null;
    if (value == null)
      return;
    // The first non-null value becomes both bounds.
    if (lower == null)
      lower = value;
    if (upper == null)
      upper = value;
    if (reversed) {
      if (lower.compareTo(value) < 0)
        lower = value;
      if (upper.compareTo(value) <= 0)
        return;
      upper = value;
      if (!MathUtil.singlePass)
        return;
    }
    if (lower.compareTo(value) > 0)
      lower = value;
    if (upper.compareTo(value) < 0)
      upper = value;
  }

  /** Callers name addValue also add, and toRange also getRange. */
  public void add(final Comparable value) {
    addValue(value);
  }

  public Range2 getRange() {
    return toRange();
  }

  /**
   * Built lazily from the current bounds and reused until addValue clears it. If no value was ever
   * added, both bounds passed to Range2 are null.
   */
  public synchronized Range2 toRange() {
    if (cachedRange == null)
      cachedRange = new Range2(getLower(), getUpper(), lowerInclusive, upperInclusive, strict);
    return cachedRange;
  }

  private Comparable getLower() {
    return lower;
  }

  private Comparable getUpper() {
    return upper;
  }

  @Override
  public String toString() {
    // Prepends a fixed prefix to the Range2's text.
    return prefix + toRange().toString();
  }

  public void addDomain(final DomainRange domain) {
    // The domain contributes a single Comparable, the result of its getRange, rather than separate
    // lower and upper bounds.
    addValue(domain.getRange());
  }

  public boolean hasValue() {
    return lower != null;
  }

  private static char[] maskChars = {'\t', 'Y', 'j', '\u001C', ' '};

  private static String prefix = decodeString(decodeChars(""));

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
