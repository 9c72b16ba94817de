package com.valrinix.experimental.viewer;

/** Makes the renderer of one list item. Implementors write map (any item) or createRenderer (typed item). */
public interface Mapper2<T> {

	default AbstractGLViewer map(Object arg0) {
		return createRenderer((T) arg0);
	}

	default AbstractGLViewer createRenderer(T item) {
		return map(item);
	}

}
