/*
 * Supplies the controller's computed lines as a value source, replacing a null result with the
 * shared immutable empty list so callers never get null.
 */
package com.valrinix.experimental.viewer;

import java.util.Collections;
import java.util.List;

import com.valrinix.util.ValueSource;

class NonNullListProvider implements ValueSource {

	final AbstractModelController model;

	NonNullListProvider(final AbstractModelController _model) {
		model = _model;
	}

	public List getListOrEmpty() {
		final List list = model.computeLines();
		return list == null ? Collections.EMPTY_LIST : list;
	}

	@Override
	public Object getValue() {
		return getListOrEmpty();
	}
}
