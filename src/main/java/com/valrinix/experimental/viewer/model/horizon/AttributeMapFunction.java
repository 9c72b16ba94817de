/*
 * Maps a SparseGrid to a map of its attribute keys and values, as a function object for fj
 * mapping. The main key is included unless the grid's kind is NONE, and the first and second keys
 * are added only when the owner's layout is RegularILCL.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.sample.SparseGrid;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class AttributeMapFunction  implements F {
	final AbstractHorizonModel owner;
	AttributeMapFunction(AbstractHorizonModel owner){
		this.owner = owner;
	}
	public Map  attributesOf(SparseGrid field) {
		Map map = new HashMap();
		if (field.getKind() != SeismicKind.NONE)
		map.put(field.getKey(), field.getValue());
		// Later puts overwrite earlier ones in the HashMap, so if the first or second key equals
		// the main key, its value wins.
		if (owner.getLayout() == HorizonGridType.RegularILCL){
			map.put(field.getFirstKey(), field.getFirstValue());
			map.put(field.getSecondKey(), field.getSecondValue());
		}
		return map;
	}
	@Override
	public Object f(Object r) {
		return attributesOf((SparseGrid) r);
	}
}
