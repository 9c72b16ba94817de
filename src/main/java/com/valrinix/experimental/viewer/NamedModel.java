/*
 * Holds a seismic location model together with a display name; both fields are final and can be
 * read within the package.
 */
package com.valrinix.experimental.viewer;

class NamedModel {
	final com.valrinix.experimental.viewer.model.SeismicLocation model;
	final String name;

	private NamedModel(com.valrinix.experimental.viewer.model.SeismicLocation model, String name) {
		this.model = model;
		this.name = name;
	}

	NamedModel(com.valrinix.experimental.viewer.model.SeismicLocation model, String name, PairFunction marker) {
		this(model, name);
	}

}
