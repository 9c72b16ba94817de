/*
 * Gives a VectorProvider client three traces taken from one TraceProvider, one per LF mode:
 * LFModePImp is the first vector, LFModeSImp the second and LFModeRhoImp the third. Each getter
 * casts the result of traceFor to the experimental sample TraceProvider type. A trace of another
 * type therefore throws ClassCastException, but only when that vector is requested.
 */
package com.valrinix;

import com.valrinix.earth.seismic.Settings;
import com.valrinix.process.VectorProvider;

class ElasticModeSources implements VectorProvider {
	
	final TraceProvider pImpedanceSample;
	final ProcessFactory owner;
	
	ElasticModeSources(ProcessFactory parent, TraceProvider pImpedanceSample) {
		owner = parent;
		this.pImpedanceSample = pImpedanceSample;
	}
	
	@Override
	public com.valrinix.experimental.sample.TraceProvider getFirstVector() {
		return (com.valrinix.experimental.sample.TraceProvider) pImpedanceSample.traceFor(Settings.LFModePImp);
	}
	
	@Override
	public com.valrinix.experimental.sample.TraceProvider getSecondVector() {
		return (com.valrinix.experimental.sample.TraceProvider) pImpedanceSample.traceFor(Settings.LFModeSImp);
	}
	
	@Override
	public com.valrinix.experimental.sample.TraceProvider getThirdVector() {
		return (com.valrinix.experimental.sample.TraceProvider) pImpedanceSample.traceFor(Settings.LFModeRhoImp);		
	}

}
