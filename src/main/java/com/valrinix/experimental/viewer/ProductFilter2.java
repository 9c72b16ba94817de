/*
 * Function object that maps each volume product to a boolean-valued wrapper saying whether it
 * matches one seismic kind.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ProductFilter2 implements F {

	ProductFilter2(final DualViewPanel owner, final SelectionPanel selection,
			final SeismicKind kind) {
		this.parent = owner;
		this.owner = selection;
		this.kind = kind;
	}

	public ValueWrapper filterVolume(final VolumeProduct volumeproduct) {
		// A 4D product answers through its current mode's select for the stored kind, so the
		// result can change with that mode. Every other product gets a constant false, so it never
		// matches.
		return volumeproduct instanceof Volume4DProduct ? volumeproduct.currentMode
				.select(kind) : ConstantProperty.unnamed(Boolean.valueOf(false));
	}

	@Override
	public Object f(final Object obj) {
		return filterVolume((VolumeProduct) obj);
	}

	final SelectionPanel owner;
	final SeismicKind kind;
	final DualViewPanel parent;
}
