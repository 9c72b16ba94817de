/*
 * Turns a seismic unit into the value wrapper that the owning SeismicViewerModel's colourFor
 * returns for it.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ValueWrapper;

import fj.F;

class SeismicColourFunction implements F<SeismicUnit,ValueWrapper> {
	final com.valrinix.experimental.viewer.model.SeismicViewerModel owner;
SeismicColourFunction(SeismicViewerModel owner) {
		super();
		this.owner=owner;
	}

@Override
public ValueWrapper f(SeismicUnit units){
		return owner.colourFor(units);
	}
}
