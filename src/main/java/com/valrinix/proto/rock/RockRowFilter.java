/*
 * Filter criterion that accepts a prototype node only while its expanded value is true.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.PrototypeNode;
import com.valrinix.util.filter.Criterion;

class RockRowFilter implements Criterion {
	final LegendPanel legend;

	RockRowFilter(LegendPanel legend) {
		this.legend = legend;
	}

	public boolean isVisible(PrototypeNode node) {
		return (Boolean) node.expanded.getValue();
	}

	@Override
	public boolean accepts(Object o) {
		// The argument must be a PrototypeNode, and its expanded value must hold a Boolean.
		return isVisible((PrototypeNode) o);
	}
}
