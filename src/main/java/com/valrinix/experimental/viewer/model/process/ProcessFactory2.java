/*
 * Gives every 4-D volume and every set of 2-D line gathers the same selector: a new StackProcessor
 * built with a null StackProcessAccess, so the input itself is never consulted.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.process.BrickSelector;
import com.valrinix.experimental.seismic.process.GatherBrickProcessing;

public class ProcessFactory2 extends GatherBrickProcessing {

	@Override
	public BrickSelector getBrickSelector(final Volume4D volume) {
		return new StackProcessor((StackProcessAccess) null);
	}

	@Override
	public BrickSelector getBrickSelector(final Volume2DLineGathers gathers) {
		return new StackProcessor((StackProcessAccess) null);
	}

}
