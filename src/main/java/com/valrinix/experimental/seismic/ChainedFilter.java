package com.valrinix.experimental.seismic;

/**
 * Combine two converters into one, from the first one's source type to the second one's target type.
 */
public class ChainedFilter extends TimeDepthConverter {
  private final TimeDepthConverter first;
  private final TimeDepthConverter second;

  protected ChainedFilter(TimeDepthConverter first, TimeDepthConverter second) {
    super(first.fromType, second.toType);
    this.first = first;
    this.second = second;
  }

  /**
   * Apply the first converter, then the second one to its result.
   */
  @Override
  public float[] convertValues(float[] source, float toStart, float toStep) {
    float[] tmp = first.convertValues(source, toStart, toStep);
    return second.convertValues(tmp, toStart, toStep);
  }
}
