/*
 * Sets samples to NaN wherever maxValues exceeds the threshold or minValues falls below it, within
 * a window given by offset and length. windowFor and reshape build new windows over the same
 * arrays. They return the IDENTITY_COMBINER constant when a window has no masked sample and
 * NULL_COMBINER when every sample in it is masked.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.process.SampleCombiner;
import com.valrinix.experimental.seismic.process.WindowFactory;

import java.util.Arrays;

class MaskedSamples implements WindowFactory, SampleCombiner {
	private MaskedSamples( float[] maxValues, float minValues[], int maskThreshold, int offset, int length ) {
		this.maxValues = maxValues;
		this.minValues = minValues;
		threshold = maskThreshold;
		this.offset = offset;
		this.length = length;
	}

	public SampleCombiner windowFor( int offset, int length ) {
		MaskedSamples output = new MaskedSamples( maxValues, minValues, threshold, offset, length );
		// A zero-length window passes both tests; noneMasked is checked first, so such a window
		// gets IDENTITY_COMBINER.
		if ( output.noneMasked() ) return IDENTITY_COMBINER;
		else if ( output.allMasked() ) return NULL_COMBINER;
		return output;
	}

	boolean allMasked() {
		for( int i = 0; i < length; i++ ) if ( !isMasked( offset + i ) ) return false;
		return true;
	}

	boolean noneMasked() {
		for( int i = 0; i < length; i++ ) if ( isMasked( offset + i ) ) return false;
		return true;
	}

	/**
	 * Null data gives null. A null output gets a copy of the first length values, a distinct
	 * output must hold at least length values, and when output is data the masking happens in
	 * place.
	 */
	public float[] combine( float[] data, float[] output ) {
		if ( data == null ) return null;
		if ( output == null ) output = Arrays.copyOf( data, length );
		else if ( output != data ) System.arraycopy( data, 0, output, 0, length );
		for( int i = 0; i < length; i++ ) if ( isMasked( i + offset ) )
			output[i] = Float.NaN;

		return output;
	}

	public float apply( int sample, float value ) {
		if ( isMasked( offset + sample ) ) return Float.NaN;
		return value;
	}

	private boolean isMasked( int sample ) {
		// A null bound array is skipped, so with both arrays null nothing is masked; offset plus
		// length must stay within the arrays.
		return ( maxValues != null && maxValues[sample] > threshold ) || ( minValues != null && minValues[sample] < threshold );
	}

	/**
	 * Offsets are relative to this window: reshape(5, 4) on a window at offset 10 covers absolute
	 * samples 15 to 18.
	 */
	public SampleCombiner reshape( int offset, int length ) {
		return windowFor( offset + this.offset, length );
	}

	private final float[] maxValues;
	private final float[] minValues;
	private final int threshold;
	private final int offset;
	private final int length;
}
