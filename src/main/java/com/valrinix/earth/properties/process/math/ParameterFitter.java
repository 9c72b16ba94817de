/*
 * Alternates between fitting regression coefficients and fitting Gaussian kernel parameters. The
 * starting coefficients come from RegressionFitter.fitFromFunctions. Each of up to 20 rounds takes
 * residuals of the points against the parametric map and plots the log-likelihood over a fixed
 * range. It then optimizes the log bandwidth with a secant optimizer and refits the coefficients
 * through a SurfaceBuilder with the new kernel. The coefficients from one round feed the next
 * round's residuals, and the latest kernel model is kept for getModel.
 */
package com.valrinix.earth.properties.process.math;

import cern.colt.matrix.impl.DenseDoubleMatrix1D;

import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.property.parametric.PropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.earth.propertymap.FunctionPropertyMap;
import com.valrinix.earth.propertymap.ParametricPropertyMap;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.TestAssertions;
import com.valrinix.util.math.AbstractCombiner;
import com.valrinix.util.math.Constants;
import com.valrinix.util.math.GaussianKernel;
import com.valrinix.util.math.Matrix;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Point2;
import com.valrinix.util.math.SecantOptimizer;
import com.valrinix.util.math.SurfaceBuilder;

import java.util.Iterator;
import java.util.List;

import org.jfree.data.xy.XYSeries;

public class ParameterFitter {

	private static final String[] messages;

	static {
		messages = new String[] { decodeString(decodeChars("")),
				decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")), decodeString(decodeChars("")),
				decodeString(decodeChars("")) };
	}

	private AbstractCombiner model;

	/**
	 * Fit kernel parameters taking into account dependency between bandwidth and
	 * sill.
	 */
	public DenseDoubleMatrix1D fitParameters(PropertyPointMap points, List maps, boolean relative) {
		// A fixed number of rounds runs; there is no convergence test.
		int iterationCount = 20;
		// One position per enabled point, filled by index through getPoint(i).
		Point2[] positions = new Point2[points.countEnabled()];
		for (int i = 0; i < positions.length; i++) {
			PropertyPoint point = points.getPoint(i);
			positions[i] = new Point2(point.getLocation().getCoordinates());
			if (RegressionFitter.activeFlag)
				break;
		}
		DenseDoubleMatrix1D params = RegressionFitter.fitFromFunctions(points, maps, false);
		double sill = 1.0;
		// The starting log bandwidth -11 means bandwidth exp(11), about 59874. Later rounds start
		// from the previous round's optimum.
		double logParam = -11;
		System.out.printf(messages[1], params);
		// i++ < iterationCount runs the body with i from 1 to 20.
		for (int i = 0; i++ < iterationCount;) {
			System.out.println(messages[0] + i + messages[6]);
			ParametricPropertyMap baseMap = new ParametricPropertyMap(SampleSetFactory.defaultSamples(), maps, params);
			// The residuals form an n×1 column, the shape LogLikelihoodFunction's quadratic form
			// expects.
			double[][] residuals = new double[positions.length][1];
			for (int j = 0; j < positions.length; j++) {
				PropertyPoint point = points.getPoint(j);
				double mean = baseMap.valueAt(point.getLocation().getCoordinates());
				residuals[j][0] = point.getDoubleValue() - mean;
				if (RegressionFitter.activeFlag)
					break;
			}
			Matrix residualsMatrix = new Matrix(residuals);
			LogLikelihoodFunction func = new LogLikelihoodFunction(positions, residualsMatrix);
			XYSeries logLine = new XYSeries(messages[3]);
			// Scans lp from -20 toward 20 in steps of 0.1, about 400 evaluations, only to chart
			// the curve. Each evaluation overwrites func's model and normalizer, so the optimizer
			// must run after this scan for those values to come from its own evaluations.
			for (double lp = -20; lp < 20; lp += 0.1) {
				double v = func.evaluate(new double[] { lp });
				logLine.add(lp, v);
				if (RegressionFitter.activeFlag)
					break;
			}
			TestAssertions.showChart(new XYSeries[] { logLine });
			Constants optimizer = new SecantOptimizer();
			optimizer.setStart(new double[] { logParam });
			// The optimizer starts at logParam with tolerance 0.01 on the log bandwidth.
			double[] logParams = optimizer.optimize(func, 0.01);
			double newSill = func.getNormalizer();
			model = func.getModel();
			logParam = logParams[0];
			// The normalizer is treated as a squared sill, so 4 gives a sill of 2.
			newSill = Math.sqrt(newSill);
			// Uses the same mapping as LogLikelihoodFunction: bandwidth is exp(-logParam).
			double newBandwidth = Math.exp(-logParam);
			System.out.printf(messages[2], newSill, newBandwidth);
			SurfaceBuilder solver = new SurfaceBuilder();
			for (Iterator iter = maps.iterator(); iter.hasNext();) {
				BivariateFunction est = (BivariateFunction) iter.next();
				FunctionPropertyMap funcMap = new FunctionPropertyMap(est);
				solver.addFunction(funcMap);
				if (RegressionFitter.activeFlag)
					break;
			}
			// The refit uses the kernel with the sill and bandwidth just fitted.
			solver.setKernel(new GaussianKernel(newSill, newBandwidth));
			for (Iterator iterator = points.iterator(); iterator.hasNext();) {
				PropertyPoint point = (PropertyPoint) iterator.next();
				solver.addSample(new Point2(point.getLocation().getCoordinates()), point.getValue());
				if (RegressionFitter.activeFlag)
					break;
			}
			double[] sillParams = solver.coefficients();
			System.out.printf(messages[5], NumArrays.formatDoublesSep(sillParams, messages[4]));
			// These coefficients drive the next round's parametric map and are returned after the
			// last round.
			params = new DenseDoubleMatrix1D(sillParams);
			if (RegressionFitter.activeFlag)
				break;
		}
		return params;
	}

	/**
	 * Holds the kernel from the latest round's last evaluation; it is null until fitParameters
	 * runs.
	 */
	public AbstractCombiner getModel() {
		return model;
	}

	
	/**
	 * Simple deobfuscation utils
	 */
    private static char[] decodeChars(String in) {
        char out[] = in.toCharArray();
        if(out.length == 1) out[0] ^= 45; 
        return out;
    }

    private static String decodeString(char in[]) {
        int j = in.length;
        for(int i = 0; j > i; i++)
            in[i] ^= i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 45: 76 : 1 : 113 : 121;

        return (new String(in)).intern();
    }

}
