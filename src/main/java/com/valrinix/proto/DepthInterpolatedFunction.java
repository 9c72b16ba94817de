/*
 * Turns a depth into a ratio built from elastic properties. The input is first converted to base
 * TVDBML units and mapped through the TVD function to a depth z. The VP and VS functions are then
 * evaluated at z, and the two fluid curves, z, vp and vs go to
 * ReflectionTermFormatter.computeRatio.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.earth.properties.PropertyType;

class DepthInterpolatedFunction implements ScalarFunction
{
  final UnitSystem properties;

  final PropertySource tvdFunction, vpFunction, vsFunction;
  final NamedCurve fluidA, fluidB;

  /* 深度换算后依次求 z、VP、VS，再计算比值 */
  DepthInterpolatedFunction(UnitSystem newProperties,
                            PropertySource newTFN, PropertySource newVPFN, PropertySource newVSFN,
                            NamedCurve newFluidA, NamedCurve newFluidB)
  {
    properties = newProperties;
    tvdFunction = newTFN;
    vpFunction = newVPFN;
    vsFunction = newVSFN;
    fluidA = newFluidA;
    fluidB = newFluidB;
  }

  @Override
  public double evaluate(double depth)
  {
    // Only the converted value reaches the three functions below, so the caller's unit system
    // never leaks into them.
    depth = properties.convertToBase(depth, PropertyType.TVDBML);
    
    double z = tvdFunction.getFunction().evaluate(depth);
    // VP and VS are both evaluated at the mapped depth z, not at the converted input depth.
    double vp = vpFunction.getFunction().evaluate(z);
    double vs = vsFunction.getFunction().evaluate(z);

    return ReflectionTermFormatter.computeRatio(fluidA, fluidB, z, vp, vs);
  }
}
