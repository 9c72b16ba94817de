/*
 * Holds a log curve together with its CurveValue info. This pair is what CurveFieldEditor reads
 * from and builds again. The static accessors let package classes read the fields directly.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.CurveValue;

class CurveBinding
{
 private final LogCurve curve;
 /**
  * May be null; CurveFieldEditor then falls back to the curve's own mnemonic name and unit.
  */
 private final CurveValue curveInfo;

 public CurveBinding(LogCurve curve, CurveValue curveInfo)
 {
  this.curve = curve;
  this.curveInfo = curveInfo;
 }

 public LogCurve getCurve()
 {
  return curve;
 }

 public CurveValue getCurveInfo()
 {
  return curveInfo;
 }

 static LogCurve curveOf(CurveBinding binding)
 {
  return binding.curve; 
 }

 static CurveValue curveInfoOf(CurveBinding binding)
 {
  return binding.curveInfo; 
 }
}
