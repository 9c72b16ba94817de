/*
 * Samples a two-dimensional plane of a four-parameter field. The fixed axis is held at its minimum
 * value and an extra axis at a value given once, while two axes vary. Each sample fills a
 * four-slot parameter array and asks the source for its values along the fixed axis, so every node
 * yields one array of values.
 */
package com.valrinix.earth.properties.process.interp;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.properties.Property;
import com.valrinix.earth.properties.PropertyField;
import com.valrinix.util.math.DoubleRange;

final class GridSlice implements Sampler {

  private final int first;
  private final int second;

  private int fixedIndex;
  private PropertyField source;
  private int extraIndex;
  private double extraValue;
  private double fixedValue;

  GridSlice(PropertyField source, int fixedIndex, int iAxis, int jAxis, int kAxis, double kIndex) {
    this.source = source;
    this.fixedIndex = fixedIndex;
    this.first = iAxis;
    this.second = jAxis;
    // The fixed axis value is read once from the axis minimum and reused for every sample.
    this.fixedValue = ((Extent) source.getExtents().get(fixedIndex)).getMinValue();
    this.extraIndex = kAxis;
    // The kAxis coordinate is held at kIndex for every sample this slice takes.
    this.extraValue = kIndex;
  }

  @Override
  public double[] sample(double firstAxisValue, double secondAxisValue) {
    // Slots are filled in the order fixed, extra, first and second, so if two axis indices
    // coincide the later assignment wins; any index outside 0 to 3 throws
    // ArrayIndexOutOfBoundsException.
    double[] parameters = new double[4];
    parameters[fixedIndex] = fixedValue;
    parameters[extraIndex] = extraValue;
    parameters[first]      = firstAxisValue;
    parameters[second]     = secondAxisValue;

    return source.getValuesFor(fixedIndex, new Property(parameters));
  }

  @Override
  public DoubleRange getFirstAxis() {
    return ((Extent) source.getExtents().get(first)).getSequence();
  }

  @Override
  public DoubleRange getSecondAxis() {
    return ((Extent) source.getExtents().get(second)).getSequence();
  }

  @Override
  public int getSampleCount() {
    // Uses the fixed axis's sample count, which Interpolator takes as the length of each sample
    // array.
    return ((Extent) source.getExtents().get(fixedIndex)).getSampleCount();
  }

  @Override
  public double getDefaultValue() { return source.getDefaultValue(); }
}
