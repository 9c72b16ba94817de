package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;

/**
 * A factory under a label: the functions are those of another factory, and the label names it
 * where factories are listed.
 */
public class LabelledFactory implements FunctionFactories
{
  public static final LabelledFactory instance = new LabelledFactory(null, Interpolations.INSTANCE);  // FunctionFactories.DEFAULT, not read through FunctionFactories (which reads this)

  private final String label;
  private final FunctionFactories factory;

  public LabelledFactory(String label, FunctionFactories factory)
  {
    this.label = label;
    this.factory = factory;
  }

  @Override
  public Evaluable toFunction(Grid2D grid)
  {
    // Both methods hand on unchanged; the label never affects the functions made.
    return factory.toFunction(grid);
  }

  @Override
  public NullableRealFunction toFunctionWith(SampleView sample, ArraySampler row)
  {
    return factory.toFunctionWith(sample, row);
  }

  @Override
  public String toString()
  {
    // Unlabelled, this lists under the wrapped factory's own name.
    return label == null ? factory.toString() : label;
  }
}
