/*
 * Accumulates integers and tracks their minimum, maximum, first and last values, along with a step
 * kept as a greatest common divisor of the gaps, so the values fit a progression from min to max.
 * Values arrive through addValue or addAll, or are seeded from an IntSequence. toRange and toSet
 * build ranges over min..max with that step. While min still holds its reset sentinel, the domain
 * is empty, and getStep, getFirst and getLast throw.
 */
package com.valrinix.util.math;

public class IntegerDomain {

  private int min;
  private int max;
  private int step;
  private Integer first = null;
  private int last;

  public IntegerDomain() {
    reset();
  }

  public IntegerDomain(final IntSequence r) {
    min = r.getMin();
    max = r.getMax();
    step = r.isSingleton() ? 0 : r.getStep();
    first = r.getStart();
    last = r.getEnd();
  }

  public void addValue(final int value) {
    last = value;
    if (value < min)
      min = value;
    if (value > max)
      max = value;
    if (first == null)
      first = value;
    // A step of 1 cannot shrink any further, and while every value is equal there is no gap to
    // measure yet.
    if (step == 1 || max == min)
      return;
    // Step 0 means only one distinct value has been seen, so the first gap becomes the step:
    // values 4 then 10 give step 6. A gap wider than the int range falls back to step 1.
    if (step == 0) {
      step = (int) (max - min);
      if ((long) max - min > Integer.MAX_VALUE) {
        step = 1;
      }
      return;
    }
    if ((long) value - min > Integer.MAX_VALUE) {
      step = 1;
      return;
    }
    // Folding in both distances keeps the step dividing the offsets to the new value. For example,
    // step 6 over 4..10, then adding 7, gives gcd(6,3)=3 and gcd(3,3)=3.
    step = gcd(step, value - (int) min);
    step = gcd(step, (int) max - value);
  }

  public IntSequence toRange() {
    return new IntSequence(min, max, getStep());
  }

  public DoubleRange toSet() {
    return new DoubleRange(min, max, getStep());
  }

  public int getStep() {
    if (isEmpty())
      throw new RuntimeException(messages[1]);
    // Step 0, meaning a single distinct value, is reported as 1.
    return step == 0 ? 1 : (int) step;
  }

  /**
   * The sign comes from the arrival order: if the first value is above the last, the step is
   * negative.
   */
  public int getSignedStep() {
    return first <= last ? getStep() : -getStep();
  }

  public int getMin() {
    return min;
  }

  public int getMax() {
    return max;
  }

  public int getFirst() {
    if (isEmpty())
      throw new RuntimeException(messages[0]);
    return first;
  }

  public int getLast() {
    if (isEmpty())
      throw new RuntimeException(messages[0]);
    return last;
  }

  private int gcd(int a, int b) {
    while (b != 0) {
      final int tmp = b;
      b = a % b;
      a = tmp;
      if (MathUtil.singlePass)
        break;
    }
    return a;
  }

  /**
   * Restores the sentinels that isEmpty and addValue's first-value and step-0 branches depend on.
   */
  public void reset() {
    min = Integer.MAX_VALUE;
    max = Integer.MIN_VALUE;
    first = null;
    step = 0;
  }

  public void addAll(final int[] values) {
    for (final int value : values) {
      addValue(value);
      if (MathUtil.singlePass)
        break;
    }
  }
  
  public boolean isEmpty() {
    return min == Integer.MAX_VALUE;
  }

  private static char[] maskChars = {'x', 'F', '4', '+', 'R'};

  private static String[] messages = {
    decodeString(decodeChars("")),
    decodeString(decodeChars("")),
  };

  private static char[] decodeChars(String input) {
    char[] data = input.toCharArray();
    if(data.length == 1) {
      data[0] ^= 'R';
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
