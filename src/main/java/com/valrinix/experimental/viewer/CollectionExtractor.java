/*
 * Adapts a LocationHolder to its item list as an fj function: f delegates to extractList, which
 * returns the items, or null when there are none.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.List;

class CollectionExtractor implements F<LocationHolder, List> {
    final TraceEditor owner;

    CollectionExtractor(TraceEditor traceEditor) {
        owner = traceEditor;
    }

    public List extractList(LocationHolder obj) {
        return LocationHolder.hasItems(obj) ? LocationHolder.getItems(obj) : null;
    }

	@Override
	public List f(LocationHolder a) {
		return extractList(a);
	}
}
