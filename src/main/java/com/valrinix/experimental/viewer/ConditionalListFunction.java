/*
 * A two-argument function that passes the list through when the flag is true and otherwise returns
 * the shared empty list; f delegates to filterIfEnabled.
 */
package com.valrinix.experimental.viewer;

import fj.F2;

import java.util.Collections;
import java.util.List;

class ConditionalListFunction implements F2<Boolean, List, List> {
	public List filterIfEnabled(Boolean enabled, List list) {
        // Collections.EMPTY_LIST is immutable, so callers must not add to the result they get for
        // false.
        return enabled ? list : Collections.EMPTY_LIST;
	}

	@Override
	public List f(Boolean enabled, List list) {
		return filterIfEnabled(enabled, list);
	}

	ConditionalListFunction(AbstractModelController controller) {
		this.owner = controller;
	}

	final AbstractModelController owner;
}
