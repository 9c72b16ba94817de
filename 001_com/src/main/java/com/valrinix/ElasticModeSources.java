package com.valrinix;

import com.valrinix.earth.seismic.Settings;
import com.valrinix.experimental.sample.SampleVector;
import com.valrinix.process.VectorProvider;

class ElasticModeSources implements VectorProvider {
	
	final TraceProvider pImpedanceSample;
	final ProcessFactory owner;
	
	ElasticModeSources(ProcessFactory parent, TraceProvider pImpedanceSample) {
		owner = parent;
		this.pImpedanceSample = pImpedanceSample;
	}
	
	@Override
	public SampleVector getFirstVector() {
		return pImpedanceSample.traceFor(Settings.LFModePImp);
	}
	
	@Override
	public SampleVector getSecondVector() {
		return pImpedanceSample.traceFor(Settings.LFModeSImp);
	}
	
	@Override
	public SampleVector getThirdVector() {
		return pImpedanceSample.traceFor(Settings.LFModeRhoImp);		
	}

}
