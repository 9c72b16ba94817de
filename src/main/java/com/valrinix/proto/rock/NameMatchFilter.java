/*
 * Criterion that accepts well property models whose log section is named exactly the string form
 * of a stored value.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.WellPropertyModel;
import com.valrinix.util.filter.Criterion;

/** Accepts models whose log section name equals the given value. */
class NameMatchFilter implements Criterion {
	
	final FilterTablePanel owner;
	final Object value;
	
	NameMatchFilter(FilterTablePanel owner, Object value) {
		this.owner = owner;
		this.value = value;
	}
	
	/**
	 * A node without a log section is rejected; value must be non-null because toString is called
	 * on it.
	 */
	public boolean matches(WellPropertyModel node) {
		return node.getLogSection() != null &&
				node.getLogSection().getName().equals(value.toString());
	}

	@Override
	public boolean accepts(Object obj) {
		// Non-WellPropertyModel input throws ClassCastException here.
		return matches((WellPropertyModel) obj);
	}
}
