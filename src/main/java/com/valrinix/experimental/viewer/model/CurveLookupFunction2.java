/*
 * Maps a mnemonic to the curve that the owning curve model's well returns for it. The well is
 * fetched anew through AbstractCurveModel.wellOf on each call.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.curve.CurveSeries;
import com.valrinix.earth.well.identifiers.Mnemonic;

import fj.F;

class CurveLookupFunction2 implements F
{

  CurveLookupFunction2(AbstractCurveModel well)
  {
    owner = well;
  }

  public CurveSeries lookupCurve(Mnemonic m)
  {
    return AbstractCurveModel.wellOf(owner).getCurve(m);
  }

  @Override
  public Object f(Object o)
  {
    return lookupCurve((Mnemonic) o);
  }

  final AbstractCurveModel owner;
  
}
