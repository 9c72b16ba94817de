package com.valrinix.experimental.interpolation;

/**
 * How trace values are drawn between samples: the interpolation used to render a trace or a colour map.
 */
public enum ColourmapKind
{
  Linear(FunctionFactories.LINEAR),
  Nearest(FunctionFactories.STEP),
  Lagrangian(FunctionFactories.ORDERED),
  Sinc(FunctionFactories.CHECKED_INTERPOLATOR),
  Spike(FunctionFactories.NONE),
  EdgeDetecting(FunctionFactories.INTERPOLATOR2);

  /** The factory that makes a trace's function for this kind. */
  public final FunctionFactories interp;
  /** The kind as the forms list it: its name. */
  public final String description = name();

  ColourmapKind(FunctionFactories interp)
  {
    this.interp = interp;
  }
}
