/*
 * Two-argument function that produces a map of volume views. A non-null capture wins outright;
 * otherwise each entry of the gathers map is converted with VolumeView.fromGathers and kept under
 * its original key.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.VolumeView;
import com.valrinix.experimental.seismic.Volume2DLineGathers;

import fj.F2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ProductMapCombiner implements F2 {
	final RMOProduct product;

	ProductMapCombiner(RMOProduct product) {
		this.product = product;
	}

	public Map combine(VolumeView capture, Map map) {
		int stopFlag = RMOProduct.stopFlag;
		// The map argument is ignored here, and the result is a one-entry immutable map under the
		// empty-string key.
		if (capture != null) {
			return Collections.singletonMap("", capture);
		}
		// With no capture and no map, the result is null rather than an empty map.
		if (map == null) {
			return null;
		}
		Map result = new HashMap();
		Set entries = map.entrySet();
		for (Iterator it = entries.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Volume2DLineGathers value = (Volume2DLineGathers) entry.getValue();
			VolumeView v = VolumeView.fromGathers(value);
			result.put(entry.getKey(), v);
			// The flag was read before the loop; when it is non-zero, only the first entry is
			// converted.
			if (stopFlag != 0) {
				break;
			}
		}
		return result;
	}

	@Override
	public Object f(Object a, Object b) {
		return combine((VolumeView) a, (Map) b);
	}
}
