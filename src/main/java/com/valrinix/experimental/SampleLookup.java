package com.valrinix.experimental;

import com.valrinix.experimental.seismic.SeismicKind;

/** Gives the value of a seismic kind (a sample of it), or null where there is none. */
public interface SampleLookup {
	/**
	 * Callers must check for null, the result where the kind has no sample.
	 */
	GeoValue lookupAt(SeismicKind kind);
}
