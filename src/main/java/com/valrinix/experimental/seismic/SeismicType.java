package com.valrinix.experimental.seismic;

/**
 * Kind of the seismic data a session holds; the viewer offers its seismic and horizon-saving commands when
 * the primary kind is loaded.
 */
public enum SeismicType {
	PRIMARY
}
