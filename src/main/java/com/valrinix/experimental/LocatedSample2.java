package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public abstract class LocatedSample2 extends Units {
	private final SeismicLine sample;
	
	LocatedSample2(SeismicLine sample) {
		this.sample = sample;
	}
	
	public SeismicLine getSample() {
		return sample;
	}

	/** The line, under the names the pick tools and reports read it by. */
	public SeismicLine getLine() {
		return sample;
	}

	public SeismicLine getValue() {
		return sample;
	}
	
	public boolean isValid() {
		return PointOrder.isBefore(sample.getFirstPoint(), sample.getLastPoint());
	}
	
}
