/*
 * Fills a LogCurve by evaluating a Jep formula per sample, exposed as a six-argument fj function.
 * The given result is returned unchanged when computing is off, the choice is DoNothing, input is
 * missing, or result already has no NaN samples. Otherwise it evaluates the user formula or the
 * choice's default formula with two variables per sample. One variable comes from the source and
 * one from its inverted slowness copy. The new curve carries the output unit and the source's
 * source curve.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.PointType;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.ExpressionFactory;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.singularsys.jep.EvaluationException;
import com.singularsys.jep.Jep;
import com.singularsys.jep.JepException;

import fj.F6;

import org.jscience.physics.units.Unit;

class CurveFormulaFunction implements F6 {

	final DensityModel owner;
	final Unit unit;

	CurveFormulaFunction(DensityModel owner, Unit unit) {
		this.owner = owner;
		this.unit = unit;
	}

	public LogCurve computeCurve(Boolean hasResult, LogCurve result, EquationChoice formula, String formulaFlag,
			LogCurve source, Unit sourceUnit) {
		// When ViewerItem2.rebuilding is set, the sample is computed even if it has a value or NaN
		// input, and the loop stops after the first sample.
		boolean whoopsHack = ViewerItem2.rebuilding;

		{
			if (!hasResult || EquationChoice.DoNothing == formula || source == null || sourceUnit == null) {
				return result;
			} else {
				if (result != null && !NumArrays.anyNaN(result.getSamples())) {
					return result;
				} else {
						// The slowness copy leaves source untouched, and slwZ, its inversion,
						// feeds the second formula variable.
						LogCurve slw = new LogCurve(source);
						// work on a copy converted to slowness
						slw.convertTo(GeophysicsUnits.slownessUnit);
						LogCurve slwZ = PointType.invertCurve(slw);

						// The output unit is result's unit when there is one, else the source
						// unit.
						Unit outputUnit = result != null ? result.getUnit()
								: sourceUnit;

						boolean swapFlag = false;
						// A user formula whose source unit is incompatible with unit works on
						// reciprocals: both units are inverted and each sample is inverted back,
						// so a formula value of 0.25 is stored as 4.
						if (EquationChoice.UserFormula == formula) {
							if (!sourceUnit.isCompatible(unit)) {
								swapFlag = true;
								outputUnit = Unit.ONE.divide(outputUnit);
								sourceUnit = Unit.ONE.divide(sourceUnit);
							}
							assert sourceUnit.isCompatible(unit) || sourceUnit.isCompatible(Unit.ONE.divide(unit));
							
						} else {
							// Built-in choices use their default formula, output in unit, and read
							// the slowness copy unless the source is already in slowness units.
							formulaFlag = formula.getDefaultFormula();
							outputUnit = unit;
							if (!GeophysicsUnits.slownessUnit.equals(source.getUnit())) {
								source = slw;
							}
						}
						
						// A null or blank formula yields null rather than result.
						if (formulaFlag == null || formulaFlag.trim().length()==0) {
							return null; // no formula to evaluate
						}



						Jep parser;
						try {
							parser = ExpressionFactory.createParser(formulaFlag, new String[] {labels[3], labels[0]});
						} catch (RuntimeException e) {
							throw new ValidationException(labels[4] + e.getMessage(), e);
						}

						double[] computed = new double[source.getSize()];
						// evaluate the formula for each sample that has no existing value
						for (int i = 0, len = computed.length; i < len; i++) {
							
							// Starts as NaN, so samples that are skipped stay NaN.
							computed[i] = Double.NaN;
							
							// The assignment inside the condition keeps existing result values,
							// read in outputUnit, and evaluates only where they are NaN.
							if (result == null
									|| Double.isNaN(computed[i] = result.getValueIn(i, outputUnit))
									|| whoopsHack) {

								double slownessAdvance = source.getValue(i);

								if (!Double.isNaN(slownessAdvance) || whoopsHack) {
									try {
										parser.addVariable(labels[3], slownessAdvance);
										parser.addVariable(labels[0], slwZ.getValue(i));

										// The value is narrowed to float precision before being
										// stored as a double.
										computed[i] = (float) parser
												.evaluateD();
									} catch (EvaluationException e1) {
										// An evaluation failure aborts the whole curve with an
										// unchecked exception.
										throw new RuntimeException(labels[2] + e1.getMessage());
									} catch (JepException e2) {
										throw new RuntimeException(labels[1] + e2.getMessage());
									}
									if (swapFlag) {
										computed[i] = 1 / computed[i];
									}
								}
							}
							if (whoopsHack) { break; }
						}
						LogCurve ret = new LogCurve(computed);
						ret.setSourceCurve(source.getSourceCurve());
						ret.setUnit(outputUnit);
						return ret;
				}
			}
		}
	}

	@Override
	public Object f(Object dum1, Object dum2, Object dum3, Object dum4, Object dum5, Object dum6) {
		return computeCurve((Boolean) dum1, (LogCurve) dum2, (EquationChoice) dum3, (String) dum4,
				(LogCurve) dum5, (Unit) dum6);
	}
	
	/**
	 * Built by decodeString at class load; entries 3 and 0 name the two formula variables, and the
	 * rest prefix error messages.
	 */
	private static String[] labels = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 47);
		}
		return chars;
	}
	private static String decodeString(char[] chars) {
		char[] xchars = chars;
		for (int len = xchars.length, i = 0; i < len; i++) {
			int j = i % 5;
			int xorVal = 0;
			switch (j) {
			case 0:
				xorVal = 59;
				break;
			case 1:
				xorVal = 33;
				break;
			case 2:
				xorVal = 21;
				break;
			case 3:
				xorVal = 24;
				break;
			default:
				xorVal = 47;
				break;
			}
			xchars[i] = (char)(xchars[i] ^ xorVal);
		}

		return (new String(xchars)).intern();
	}
}
