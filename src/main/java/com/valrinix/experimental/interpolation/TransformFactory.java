/*
 * Factory turning a SampledVolume into a Volume2. Three shared instances are kept as constants.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.SampledVolume;

public interface TransformFactory {
	
	TransformFactory IDENTITY_FACTORY = InterpolationFactory.INSTANCE;
	
	TransformFactory NUMERIC_FACTORY = FunctionFactory2.DEFAULT;
	
	TransformFactory LINEAR_FACTORY = TrilinearInterpolator.INSTANCE;
	
	
	/**
	 * Builds a Volume2 from the given sampled volume view.
	 */
	Volume2 create(SampledVolume view);
	
}
