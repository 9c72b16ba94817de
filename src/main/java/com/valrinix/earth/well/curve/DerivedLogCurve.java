/*
 * A LogCurve variant that reports itself as derived; every constructor passes straight to the
 * matching LogCurve constructor, so sample, unit and depth-curve handling are unchanged.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.well.identifiers.Mnemonic;

import org.jscience.physics.units.Unit;

public class DerivedLogCurve
  extends LogCurve
{
  public DerivedLogCurve(LogCurve copy, boolean copySamples)
  {
    super(copy, copySamples);
  }
  
  public DerivedLogCurve(LogCurve original)
  {
    super(original);
  }
  
  public DerivedLogCurve(Mnemonic mnemonic)
  {
    super(mnemonic);
  }
  
  public DerivedLogCurve(String mnemonic, double[] samples, Unit unit, LogCurve sourceCurve)
  {
    super(mnemonic, samples, unit, sourceCurve);
  }

  /**
   * Replaces the base answer of false; getSampleMapping builds its metre-converted depth copy as
   * this type.
   */
  @Override
  public boolean isDerived()
  {
    return true;
  }
}
