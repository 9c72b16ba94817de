package com.valrinix.experimental.viewer;

public interface Mapper2<T> {

	/** The layer drawing the item; implementors define this or createRenderer, its other name. */
	default AbstractGLViewer map(T arg0) {
		return createRenderer(arg0);
	}

	default AbstractGLViewer createRenderer(T arg0) {
		return map(arg0);
	}

}
