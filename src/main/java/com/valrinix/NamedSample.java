/*
 * Immutable pair of a CurveProvider and a display label. toString returns the label, so lists and
 * combo boxes show it instead of the provider.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;

public class NamedSample {
	public final CurveProvider key;
	public final String label;
	/**
	 * Creates a new <code>NamedSample</code> instance.
	 *
	 */
	NamedSample( final CurveProvider key,  final String label) {
		this.key = key;
		this.label = label;
	}

	@Override
	public String toString() {
		return this.label;
	}
	
}
