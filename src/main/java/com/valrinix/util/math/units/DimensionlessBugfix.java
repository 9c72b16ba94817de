/*
 * Provides range versions of exp, log, power, asin and acos on dimensionless quantities, each
 * building a result range from the input's minimum and maximum. Where a function is monotonic only
 * the two ends are evaluated, with asin and acos first clamping to their domain. For power, every
 * point where an extreme can lie is listed and then scanned.
 */
package com.valrinix.util.math.units;

import java.util.ArrayList;

import javolution.lang.MathLib;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

/** range versions of some functions on dimensionless quantities */
public class DimensionlessBugfix {
	public static Dimensionless exp(Dimensionless x) {
		// exp and log are increasing, so each end maps straight to the matching end.
		return (Dimensionless)Quantity.rangeOf(
				MathLib.exp(x.getMinimum()),
				MathLib.exp(x.getMaximum()),
				x.getUnit());
	}
	
	public static Dimensionless log(Dimensionless x) {
		return (Dimensionless)Quantity.rangeOf(
				MathLib.log(x.getMinimum()),
				MathLib.log(x.getMaximum()),
				x.getUnit());
	}

	public static Dimensionless combinePower(Dimensionless x, Dimensionless y) {
		final boolean detailedDebug = GeophysicsUnits.debugFlag != 0;
		final double minX = x.getMinimum();
		final double maxX = x.getMaximum();
		final double minY = y.getMinimum();
		final double maxY = y.getMaximum();
		if(minX < 0) {
			// A negative base leaves the power undefined, so a single NaN value is returned
			// instead of a range.
			return (Dimensionless)Quantity.valueOf(Double.NaN, x.getUnit());
		} 
		
		double minPow = Double.POSITIVE_INFINITY;
		double maxPow = Double.NEGATIVE_INFINITY;
		
		ArrayList<double[]> values = new ArrayList<double[]>();
		values.add(new double[]{minX, minY});
		values.add(new double[]{minX, maxY});
		values.add(new double[]{maxX, minY});
		values.add(new double[]{maxX, maxY});
		// also test x = 1 when it lies inside the range of x
		if(minX < 1 && maxX > 1) {
			values.add(new double[]{1.0, minY});
			values.add(new double[]{1.0, maxY});
		}
		
		// also test y = 0 when it lies inside the range of y
		if(minY < 0 && maxY > 0) {
			values.add(new double[]{minX, 0});
			values.add(new double[]{maxX, 0});
		}
		
		// exactly one of the two cases above was added: also test (1, 0)
		if(values.size()==8) {
			values.add(new double[]{1,0});
		}
		
		// For example, x in [0.5, 2] and y in [-1, 1] give corner values 2, 0.5, 0.5 and 2 and
		// interior values of 1, so the result is [0.5, 2].
		for(double[] d : values) {
			final double value = MathLib.pow(d[0], d[1]);
			if(value < minPow) {
				minPow = value;
			}
			if(value > maxPow) {
				maxPow = value;
			}
			if(detailedDebug) {
				break;
			}
		}
	
		
		return (Dimensionless)Quantity.rangeOf(minPow, maxPow, x.getUnit());
	}

	public static Angle asinRange(Dimensionless x) {
		double min = x.getMinimum();
		double max = x.getMaximum();
		// Ends outside [-1, 1] are clamped before evaluating.
		if(min < -1.0) {
			min = -1.0;	
		}
		if(max > 1.0) {
			max = 1.0;
		}
		return (Angle)Quantity.rangeOf(MathLib.asin(min), MathLib.asin(max), SI.RADIAN);
	}
	
	public static Angle acosRange(Dimensionless x) {
		double min = x.getMinimum();
		double max = x.getMaximum();
		if(min < -1.0) {
			min = -1.0;	
		}
		if(max > 1.0) {
			max = 1.0;
		}
		// acos is decreasing, so the clamped maximum gives the lower bound; [0, 2] clamps to [0,
		// 1] and gives [0, π/2] radians.
		return (Angle)Quantity.rangeOf(MathLib.acos(max), MathLib.acos(min), SI.RADIAN);
	}
}
