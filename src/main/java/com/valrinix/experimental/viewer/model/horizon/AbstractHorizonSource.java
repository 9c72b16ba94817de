/*
 * Presents one indexed entry of a horizon's sample as a Renderable2D item. It is visible only
 * while the horizon has a sample, always reports data and never emptiness, has no origin or
 * extent, and serves as its own style. Lookups succeed only for the horizon's own sample kind.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.Feature;
import com.valrinix.experimental.sample.Series2;
import com.valrinix.experimental.seismic.SeismicKind;

public abstract class AbstractHorizonSource implements Renderable2D {
	/**
	 * Position within the horizon's sample that lookupAt reads.
	 */
	protected final int index;
	final Horizon horizon;

	protected AbstractHorizonSource(Horizon horizon, int idx) {
		this.horizon = horizon;
		index = idx;
	}
	
	public Horizon getHorizon(){
		return this.horizon;
	}

	@Override
	public boolean isVisible() {
		return horizon.hasSample();
	}

	@Override
	public boolean hasData() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public GeoValue getOrigin() {
		return null;
	}

	@Override
	public GeoValue getExtent() {
		return null;
	}

	@Override
	public Renderable2D getStyle() {
		return this;
	}

	@Override
	public GeoValue lookupAt(SeismicKind kind) {
		// A kind other than the horizon's sample type yields null, and a match builds a Feature
		// from the Series2 sample at index.
		if (kind.equals(horizon.getSampleType()))
			return Feature.fromSample((Series2) horizon.getSample(), index);
		return null;
	}
	

}
