/*
 * Builds a function from sampled data by asking the SECONDARY and PRIMARY factories for a function
 * each and combining the two with this builder and the data's domain. A null input gives null.
 * Empty input gives a placeholder and never reaches the other factories.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;

public class Builder implements FunctionFactories {
	
	public static final Builder INSTANCE = new Builder();
	
	
	@Override
	public NullableRealFunction toFunctionWith(SampleView vector, ArraySampler sampler) {
		if (vector == null) {
			return null;
		}
		
		// An empty series leaves nothing to sample, so NullTransform answers null for every index
		// over the vector's domain.
		if (vector.getSeries().size() == 0) {
			return new NullTransform(vector.getDomain());
		}
		
		// Both factories get the same vector and sampler, and the results are handed on in
		// secondary, primary order.
		final NullableRealFunction secondary = SECONDARY.toFunctionWith(vector, sampler);
		final NullableRealFunction primary = PRIMARY.toFunctionWith(vector, sampler);
		
		return new FallbackLookup(this, vector.getDomain(), secondary, primary);
	}


	@Override
	public Evaluable toFunction(Grid2D data) {
		if (data == null) {
			return null;
		}
		
		// An empty base axis gives a NaNFunction spanning the grid's domain and target instead of
		// the combined function.
		if (data.getBase().size() == 0) {
			return new NaNFunction(data.getDomain(), data.getTarget());
		}
		
		final Evaluable secondary = SECONDARY.toFunction(data);
		final Evaluable primary = PRIMARY.toFunction(data);
		
		return new CurveEntryList(this, data.getDomain(), data.getTarget(), secondary, primary);
	}
	
}
