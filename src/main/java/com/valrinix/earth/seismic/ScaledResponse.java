/*
 * Wraps another WaveletModel and multiplies its outputs by a fixed factor. Slices, atoms, values,
 * point evaluations, matrices and grid samples are taken from the inner model and then scaled. The
 * step size is scaled as well, while the min and max bounds pass through unchanged. withScale
 * rescales the inner model and wraps the result again with this same factor.
 */
package com.valrinix.earth.seismic;

import com.valrinix.experimental.sample.Series2;
import com.valrinix.experimental.sample.SliceSpec;
import com.valrinix.util.math.vector.VectorMath;

import java.util.HashMap;

/**
 * The ScaledResponse class delegates to an inner wavelet model and multiplies
 * its responses by a constant factor.
 */
public class ScaledResponse implements WaveletModel {
	
	// VARIABLES
	private final WaveletModel inner;
	
	private final double scale;
	
	//CONSTRUCTORS
		
	/**
	 * Creates an amplifier or attenuator transparently overloading responses of
	 * the given model with the provided scaling factor.
	 * 
	 * @param inner
	 *            the model being amplified or attenuated
	 * @param scale
	 *            the amplification factor
	 */
	public ScaledResponse(WaveletModel inner, double scale) {
		this.inner = inner;
		this.scale = scale;
	}
	
	// PUBLIC

	@Override
	public double getMaxBound() {
		return inner.getMaxBound();
	}

	@Override
	public double[] computeSlice(double lodFactor, double sliceFactor, double[] axis, int sliceStart, int sliceSize,
		boolean find) {
		
		final double[] out = inner.computeSlice(lodFactor, sliceFactor, axis, sliceStart, sliceSize, find);
		return VectorMath.scaled(out, scale);
	}

	@Override
	public double[] computeAtoms(double lodFactor, double sliceFactor, double[] axis, double[] occurrences, com.valrinix.experimental.sample.Series slice) {
		final double[] out = inner.computeAtoms(lodFactor, sliceFactor, axis, occurrences, slice);
		return VectorMath.scaled(out, scale);
	}

	@Override
	public double evaluate(double lodFactor, double sliceFactor) {
		return inner.evaluate(lodFactor, sliceFactor) * scale;
	}

	@Override
	public com.valrinix.romulus.core.ResultRow createGrid(double lodFactor, double sliceFactor, int axisLength) {
		final com.valrinix.romulus.core.ResultRow out = inner.createGrid(lodFactor, sliceFactor, axisLength);
		// The new Trace keeps only the inner row's header and its scaled double samples, and it
		// gets a fresh empty HashMap.
		return new com.valrinix.romulus.Trace(out.getHeader(), new HashMap(), VectorMath.scaled(out.getDoubleSamples(), scale));
	}


	@Override
	public double[][] computeMatrix(double shift, double sampleStep) {
		final boolean control = Settings.loopBreak;
		// clone() on a two-dimensional array copies only the outer array, so the multiplication
		// below writes into the same row arrays that the inner model returned.
		final double[][] composition = inner.computeMatrix(shift, sampleStep).clone();
		for (int i = 0; i < composition.length; i++) {
			for (int j = 0; j < composition[i].length; j++) {
				composition[i][j] *= scale;
				if (control)
					break;
			}
			if (control)
				break;
		}
		return composition;
	}

	@Override
	public double getStepSize() {
		// For example, a scale of 2 and an inner step of 0.5 give a step of 1.0.
		return scale * inner.getStepSize();
	}

	@Override
	public double getMinBound() {
		return inner.getMinBound();
	}

	@Override
	public double[] computeValues(double lodFactor, double sliceFactor, Series2 series) {
		final double[] out = inner.computeValues(lodFactor, sliceFactor, series);
		return VectorMath.scaled(out, scale);
	}

	@Override
	public WaveletModel withScale(float scale) {
		// If the requested scale equals the min bound, this wrapper is returned unchanged.
		// Otherwise the inner model is rescaled and wrapped again, keeping this factor.
		if (getMinBound() == scale) return this;
		return new ScaledResponse(inner.withScale(scale), this.scale);
	}
	
}
