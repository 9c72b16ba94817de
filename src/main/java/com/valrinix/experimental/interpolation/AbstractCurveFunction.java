package com.valrinix.experimental.interpolation;

public abstract class AbstractCurveFunction extends Function1D {
    /** Debug switch the loops read: when set they stop after one pass. */
    public static int debugFlag;


  public abstract double[] getSamples();

  /** The fitted coefficients (getSamples). */
  public double[] getValues() {
    return getSamples();
  }

  public abstract String[] getLabels();

  public abstract String getName();

  @Override
  public abstract double apply(double x);

  public static int instanceCount = 0;


  public AbstractCurveFunction(CurveProvider first, CurveProvider second) {
    super(first, second);
  }

  @Override
  public boolean isIdentity() {
    return false;
  }


}
