package com.valrinix.experimental.interpolation;

/**
 * Methods of gridding scattered values onto a surface, and of interpolating between the nodes of
 * a grid: the factory for traces (1-D) and the kind for surfaces (2-D) of each. The two gridding
 * methods of scattered values read a regular grid bilinearly; the Lagrangian one reads traces with
 * Lagrange polynomials and surfaces with the fourth-order kernel.
 */
public enum InterpolationMethod
{
  Nearest(FunctionFactories.STEP_FACTORY, FunctionKind.STEP),
  Bilinear(FunctionFactories.LINEAR_FACTORY, FunctionKind.LINEAR),
  Bicubic(FunctionFactories.CUBIC_FACTORY, FunctionKind.CUBIC),
  /**
   * Inverse distance weighting and kriging take the linear factory and kind, the same as Bilinear.
   */
  InverseDistanceWeighted(FunctionFactories.LINEAR_FACTORY, FunctionKind.LINEAR),
  Kriging(FunctionFactories.LINEAR_FACTORY, FunctionKind.LINEAR),
  /**
   * The ORDERED factory for traces, the SPLINE kind for surfaces.
   */
  BiLagrangian(FunctionFactories.ORDERED, FunctionKind.SPLINE);

  private final FunctionFactories factory1D;
  private final FunctionKind kind2D;

  InterpolationMethod(FunctionFactories factory1D, FunctionKind kind2D)
  {
    this.factory1D = factory1D;
    this.kind2D = kind2D;
  }

  public FunctionFactories get1D()
  {
    return factory1D;
  }

  public FunctionKind get2D()
  {
    return kind2D;
  }

  /**
   * Static forms of get1D and get2D; a null method throws NullPointerException.
   */
  public static FunctionFactories getInterpolation1D(InterpolationMethod method)
  {
    return method.get1D();
  }

  public static FunctionKind getInterpolation2D(InterpolationMethod method)
  {
    return method.get2D();
  }
}
