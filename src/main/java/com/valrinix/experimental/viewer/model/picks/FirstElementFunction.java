package com.valrinix.experimental.viewer.model.picks;

import fj.F;

import java.util.List;

/** The first of the product's horizon models, or null while it has none. */
class FirstElementFunction implements F {
	final GatherSetProduct owner;

	FirstElementFunction(GatherSetProduct owner) {
		this.owner = owner;
	}

	@Override
	public Object f(Object models) {
		List list = (List) models;
		// Null and empty lists both give null, so readers see no model in either case.
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
