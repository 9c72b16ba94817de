/*
 * A three-argument function that lists the parabolic curves stored at the grid cell nearest to the
 * given x and y values, each wrapped for the owning product.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.viewer.model.picks.ProductItemHolder;
import com.valrinix.experimental.viewer.model.picks.RMOSampleProduct;

import fj.F3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class TraceListBuilder implements F3 {

	final RMOSampleProduct owner;

	TraceListBuilder(RMOSampleProduct item) {
		this.owner = item;
	}

	@SuppressWarnings({"unchecked"})
	public List buildTraceList(Float xIndex, Float yIndex, Map valueMap) {
		boolean flag = ProductLayer.controlFlag;
		// A null map, a coordinate outside either axis or an empty cell each give the shared
		// immutable empty list.
		if (valueMap == null) {
			return Collections.EMPTY_LIST;
		}

		// The series source is read from the map under a fixed key. Its row axis places xIndex and
		// its column axis places yIndex.
		SeriesSource source = (SeriesSource) valueMap.get("");

		int xCoord = source.getRowAxis().indexIfInsideFloat(xIndex);

		int yCoord = source.getColumnAxis().indexIfInsideFloat(yIndex);
		// A negative index from indexIfInsideFloat marks a value outside that axis.
		if (xCoord < 0 || yCoord < 0) {
			return Collections.EMPTY_LIST;
		}
		TreeMap traceMap = (TreeMap) source.valueAt(xCoord, yCoord);
		if (traceMap == null || traceMap.isEmpty()) {
			return Collections.EMPTY_LIST;
		}
		List resultList = new ArrayList(traceMap.size());

		// The cell's TreeMap is walked in ascending key order, so the list keeps that order.
		for (Object o : traceMap.values()) {
			resultList.add(new ProductItemHolder(owner, (ParabolicCurve) o));
			if (flag) {
				break;
			}
		}
		return resultList;
	}

	@Override
	public Object f(Object a, Object b, Object c) {
		return buildTraceList((Float) a, (Float) b, (Map) c);
	}

}
