/*
 * Combines two lists of Boolean flags into one Boolean that is true when any element of either
 * list is true; f adapts anyTrue to a two-argument function.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

import java.util.List;

class AnyTrueCombiner implements F2 {
	final HorizonComputations mappers;

	AnyTrueCombiner(HorizonComputations mappers) {
		this.mappers = mappers;
	}

	public Boolean anyTrue(List selected, List mapped) {
		// While ModelFlags.stopFlag is nonzero, each loop checks only the first element of its
		// list.
		int r = ModelFlags.stopFlag;

		for (Boolean b : (List<Boolean>) selected) {
			if (b.booleanValue())
				return Boolean.valueOf(true);
			if (r != 0)
				break;
		}

		for (Boolean b : (List<Boolean>) mapped) {
			if (b.booleanValue())
				return Boolean.valueOf(true);
			if (r != 0)
				break;
		}

		return Boolean.valueOf(false);
	}

	@Override
	public Object f(Object o1, Object o2) {
		return this.anyTrue((List) o1, (List) o2);
	}
}
