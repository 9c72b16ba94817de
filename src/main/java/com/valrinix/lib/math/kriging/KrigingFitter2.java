/*
 * Fits variogram parameters to the xs, ys and zs triples by minimizing an Objective with a simplex
 * optimizer. It runs the optimizer restarts times and keeps the argument vector with the lowest
 * fitness. Without a fit spec, FullFitObjective searches all parameters and fit() decodes the
 * winning vector with the same layout. With a spec, PlainFitObjective searches only the sill and
 * the spec supplies the rest. Setters for range, scale and bounds must be called before fit(),
 * because the objectives read these through the static accessors.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramType;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Objective;
import com.valrinix.util.math.Optimizer;
import com.valrinix.util.math.SimplexOptimizer;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Arrays;

public class KrigingFitter2 {
	VariogramType variogramFamily;
	/**
	 * Package-visible so the objectives can read the samples directly.
	 */
	double[] xs;
	double[] ys;
	double[] zs;
	boolean hasNugget;
	boolean isIsotropic;
	int sampleCount;
	private VariogramParameters variogramFitSpec;
	/**
	 * Upper bound for both range parameters.
	 */
	private double maxRange = 100000.0D;

	private double scale = 1.0D;
	/**
	 * Upper bound for the sill and the nugget.
	 */
	private double upperBound = 1000000000000.0D;

	private double tolerance = 1.0E-012D;
	private int restarts = 1;

	private int modelOrder;

	public KrigingFitter2(VariogramType variogramFamily, boolean hasNugget, boolean isIsotropic, double[] xs,
			double[] ys, double[] zs, int modelOrder) {
		this.variogramFamily = variogramFamily;
		// The arrays are cloned, so later changes by the caller do not affect a fit.
		this.xs = ((double[]) xs.clone());
		this.ys = ((double[]) ys.clone());
		this.zs = ((double[]) zs.clone());

		this.isIsotropic = isIsotropic;
		this.hasNugget = hasNugget;
		this.sampleCount = xs.length;

		this.modelOrder = modelOrder;
		// The scale starts from NumArrays.minDouble(xs) and acts as the lower range bound unless
		// setScale replaces it.
		this.scale = NumArrays.minDouble(xs);
	}

	public KrigingFitter2(VariogramParameters fitSpec, double[] xs, double[] ys, double[] zs, int modelOrder) {
		// The hasNugget argument receives the negation of fitSpec.hasNugget(), and isIsotropic
		// receives hasEqualRange().
		this(fitSpec.getType(), !fitSpec.hasNugget(), fitSpec.hasEqualRange(), xs, ys, zs, modelOrder);
		this.variogramFitSpec = fitSpec;
	}

	public void setMaxRange(double maxRange) {
		this.maxRange = maxRange;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void setUpperBound(double upperBound) {
		this.upperBound = upperBound;
	}

	public double getMaxRange() {
		return this.maxRange;
	}

	public double getScale() {
		return this.scale;
	}

	public double getUpperBound() {
		return this.upperBound;
	}

	public double getTolerance() {
		return this.tolerance;
	}

	public void setRestarts(int restarts) {
		// Values below 1 are clamped, so at least one optimizer run always happens.
		this.restarts = (restarts < 1 ? 1 : restarts);
	}

	public AnisotropicVariogramParameters fit() {
		boolean debugFlag = SamplePoints.debugFlag;
		Objective objective = this.variogramFitSpec == null ? new FullFitObjective(this) : new PlainFitObjective(this);

		// Starting at infinity lets the first finite fitness be kept.
		double fit = (1.0D / 0.0D);
		double[] arguments = null;
		Optimizer optimizer = new SimplexOptimizer(true);

		for (int i = 0; i < this.restarts; i++) {
			double[] testArguments = optimizer.minimize(objective, 1.0E-006D);
			double testFit = objective.evaluate(testArguments);
			// Diagnostic dump when two restarts disagree; any failure here is ignored
			try {
				if ((this.restarts == 2) && (i == 1)) {
					logged: {
						if (!MathUtil.nearlyEqual(fit / testFit, 1.0D)) {
							PrintWriter log = new PrintWriter(
									new FileWriter(File.createTempFile(strings[2], strings[0], new File(strings[1])), true));

							log.println(i + "" + this.restarts);
							log.println(fit + strings[4] + Arrays.toString(arguments));
							log.println(testFit + strings[4] + Arrays.toString(testArguments));
							log.close();
							if (!debugFlag) {
								break logged;
							}
						}
						if (Math.random() < 0.01D) {
							PrintWriter log = new PrintWriter(new FileWriter(
									File.createTempFile(strings[3], strings[0], new File(strings[1])), true));
							log.close();
						}
					}
				}
			} catch (Throwable ignored) {
			}
			// Only a strictly lower fitness replaces the best so far, so ties keep the earlier
			// restart.
			if (testFit < fit) {
				arguments = testArguments;
				fit = testFit;
			}
			if (debugFlag) {
				break;
			}
		}

		if (this.variogramFitSpec == null) {
			// The decoding mirrors FullFitObjective.evaluate, and a change to the layout must be
			// made in both places.
			double nugget = this.hasNugget ? 0.0D : boundedTransform(arguments[1], 0.0D, this.upperBound);
			double sill = boundedTransform(arguments[0], nugget, this.upperBound);
			int rangeIndex = 1 + (this.hasNugget ? 0 : 1);
			double majorRange = boundedTransform(arguments[rangeIndex], this.scale, this.maxRange);
			double minorRange = this.isIsotropic ? majorRange : boundedTransform(arguments[(rangeIndex + 1)], this.modelOrder == 2 ? majorRange : this.scale, this.maxRange);

			double angle = (this.isIsotropic) || (this.modelOrder == 3) ? 0.0D : arguments[(rangeIndex + 2)];
			// Converts the angle from radians to degrees.
			angle = angle * 180.0D / 3.141592653589793D;

			AnisotropicVariogramParameters result = this.modelOrder == 2 ? AnisotropicVariogramParameters.create(this.variogramFamily, angle, minorRange, majorRange, sill, nugget) : AnisotropicVariogramParameters.create(this.variogramFamily, minorRange, majorRange, sill, nugget);

			return result;
		}
		// With a spec, only the sill is optimized, and its lower bound is the tolerance of 1e-12.
		double sill = boundedTransform(arguments[0], tolerance, upperBound);

		AnisotropicVariogramParameters result = variogramFitSpec.toParameters(sill);

		return result;
	}

	// Maps an unbounded optimizer argument into the open interval (lowerBound, upperBound)
	private double boundedTransform(double argument, double lowerBound, double upperBound) {
		// The result is the midpoint plus the half-width times a value in (-1, 1); for bounds 0
		// and 100, an argument of 0 gives 50, 1 gives 75, -1 gives 25, and large arguments
		// approach 100.
		return argument < 0.0D ? (upperBound + lowerBound) / 2.0D + ((upperBound - lowerBound) / 2.0D)
				* (-argument / (argument - 1.0D)) : (upperBound + lowerBound) / 2.0D + ((upperBound - lowerBound) / 2.0D)
				* (argument / (argument + 1.0D));
	}

	/**
	 * These static accessors let the objective classes read private fields and the transform.
	 */
	static double readUpperBound(KrigingFitter2 fitter) {
		return fitter.upperBound;
	}

	static double readBoundedTransform(KrigingFitter2 fitter, double argument, double lowerBound, double upperBound) {
		return fitter.boundedTransform(argument, lowerBound, upperBound);
	}

	static double readScale(KrigingFitter2 fitter) {
		return fitter.scale;
	}

	static double readMaxRange(KrigingFitter2 fitter) {
		return fitter.maxRange;
	}

	static int readModelOrder(KrigingFitter2 fitter) {
		return fitter.modelOrder;
	}

	static double readTolerance(KrigingFitter2 fitter) {
		return fitter.tolerance;
	}

	static VariogramParameters readVariogramFitSpec(KrigingFitter2 fitter) {
		return fitter.variogramFitSpec;
	}

	/**
	 * Texts for the diagnostic log: index 0 is the temp-file suffix, 1 the directory, 2 and 3 the
	 * prefixes, and 4 the separator in log lines.
	 */
	private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };

	private static char[] decodeChars(String value) {
		char[] cs = value.toCharArray();
		if (cs.length ==  1) {
			cs[0] = ((char) (cs[0] ^ 0x5D));
		}
		return cs;
	}

	/**
	 * XORs each character in place with one of five fixed keys, chosen by position mod 5, then
	 * interns the result.
	 */
	private static String decodeString(char[] chars) {
		int i = chars.length;
		char[] cs = chars;
		int j = 0;
		while (i > j) {
			int k = cs[j];
			switch (j % 5) {
			case 0:
				k = (char) (k ^ 0x26);
				break;
			case 1:
				k = (char) (k ^ 0x4F);
				break;
			case 2:
				k = (char) (k ^ 0x4E);
				break;
			case 3:
				k = (char) (k ^ 0x2D);
				break;
			default:
				k = (char) (k ^ 0x5D);
			}
			cs[j] = ((char) k);

			j++;
		}
		return new String(cs).intern();
	}
}
