/*
 * Computed value that builds a new TraceViewModel over the given SeismicViewerModel each time
 * compute runs.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ActionBase;

class WrapperValue extends ActionBase {

	final SeismicViewerModel source;

	WrapperValue(SeismicViewerModel source) {
		this.source = source;
	}

	protected TraceViewModel createWrapper() {
		return new TraceViewModel(source);
	}

	@Override
	protected Object compute() {
		return createWrapper();
	}
}
