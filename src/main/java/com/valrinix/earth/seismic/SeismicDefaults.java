/*
 * Holds fixed default settings for seismic processing as public constants and builds a default
 * ExecutionFlags from some of them. createDefaultConfig reads only a subset. Constants such as
 * minAmplitude, useAverage, verbose and smoothing are not passed to it.
 */
package com.valrinix.earth.seismic;

import cern.colt.Arrays;

import java.util.ArrayList;

/**
 * Default values for multiple configuration values to use in seismic processing.
 */
public class SeismicDefaults {
	/**
	 * Primitive constants with literal values are compile-time constants, and Java copies them
	 * into the classes that read them. Changing one means those classes must be rebuilt too.
	 */
	public static final boolean trimEnabled = true;
	public static final double angleLimit = 45;
	public static final double scaleFactor = 100;
	public static final double maxAmplitude = 100;
	public static final double minAmplitude = 100;
	/**
	 * final fixes only the array reference, so the array's elements can still be changed.
	 * createDefaultConfig passes this same array object on, as it does angleWeights and
	 * offsetWeights.
	 */
	public static final double[] defaultWeights = {100};
	public static final double minWindow = 100;
	public static final double maxWindow = 100;
	public static final double smoothing = 100;
	public static final boolean useAverage = false;
	public static final double threshold = 100;
	public static final double tolerance = 10;
	public static final double sampleRate = 100;

	public static final boolean normalize = true;
	public static final boolean verbose = false;
	// default weights as text, without the enclosing brackets
	public static final String weightsText = Arrays.toString(SeismicDefaults.defaultWeights)
			.substring(1, Arrays.toString(SeismicDefaults.defaultWeights).length() - 1);
	public static final int iterationCount = 5;
	public static final int maxIterations = 1000;

	public static final boolean robust = true;
	public static final double epsilon = 0.01;
	public static final double damping = 0.1;
	public static final double maxOffset = 100;
	public static final double minOffset = 0;
	public static final double baseOffset = 0;
	public static final double lowCut = 100;
	public static final double phaseShift = 0.0D;
	public static final double biasValue = 0;
	public static final double stepSize = 0.025;
	public static final double maxSamples = 1000;
	public static final double[] angleWeights = {100,100,100};
	public static final double[] offsetWeights = {100,100,100};

	/**
	 * Each call makes a new empty list and new amplitude arrays but reuses the three static weight
	 * arrays. The boolean arguments are literals, so editing trimEnabled, normalize or verbose
	 * does not change this result.
	 */
	public static final ExecutionFlags createDefaultConfig()
	{
		ArrayList list = new ArrayList();
		// maxIterations is passed before iterationCount. With maxAmplitude at 100, both amplitude
		// arrays are {0, 100, 0}.
		return new ExecutionFlags(true,
			SeismicDefaults.angleLimit, SeismicDefaults.angleWeights, SeismicDefaults.offsetWeights,
			SeismicDefaults.defaultWeights, false, list,
			SeismicDefaults.scaleFactor, SeismicDefaults.tolerance,
			SeismicDefaults.sampleRate, true, false, 
			SeismicDefaults.maxIterations, SeismicDefaults.iterationCount, SeismicDefaults.robust,
			new double[]{0, SeismicDefaults.maxAmplitude, 0},
			new double[]{0, SeismicDefaults.maxAmplitude, 0});
	}

}
