/*
 * Builds a TimeFrequencyDenoiseProcess from three integer options in the settings object each time
 * the thunk computes, and hands the change sources to the superclass so the thunk depends on them.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class DenoiseProcessBuilder extends Thunk {

	final TimeFrequencyDenoiseParams config;

	DenoiseProcessBuilder( final TimeFrequencyDenoiseParams conf, final ChangeSource[] dependencies ) {
		super( dependencies );
		this.config = conf;
	}
	
	protected TimeFrequencyDenoiseProcess createDenoiseProcess() {
		// Each option value is cast to Integer and unboxed, so a value of another type or null
		// throws here.
		final int windowSize = ( (Integer) config.windowSizeOption.getValue() ).intValue();
		final int stictchThreshold = ( (Integer) config.thresholdOption.getValue() ).intValue();
		final int bandDepth = ( (Integer) config.smoothingOption.getValue() ).intValue();
		
		return new TimeFrequencyDenoiseProcess( windowSize, stictchThreshold, bandDepth );
	}

	@Override
	protected Object compute() {
		return createDenoiseProcess();
	}

}
