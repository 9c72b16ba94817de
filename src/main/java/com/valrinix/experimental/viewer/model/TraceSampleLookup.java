/*
 * A three-argument function that takes a seismic line, a column coordinate and a map of series
 * sources keyed by line name. It returns the parabolic curves stored at that column in the line's
 * series, each wrapped with the owner product in a ProductItemHolder.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.viewer.model.picks.ProductItemHolder;
import com.valrinix.experimental.viewer.model.picks.RMOSampleProduct;

import fj.F3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class TraceSampleLookup
	implements F3
{

	TraceSampleLookup(RMOSampleProduct rmosampleproduct)
	{
		owner = rmosampleproduct;
	}

	public List findTraces(SeismicLine seismicline, Float float1, Map map)
	{
		// When ProductLayer.enabled is set, the loop below stops after the first curve, so at most
		// one holder is returned.
		boolean flag = ProductLayer.enabled;
		if (map == null)
			return Collections.emptyList();
		SeriesSource seriesfileimpl = (SeriesSource)map.get(seismicline.getName());
		if (seriesfileimpl == null)
			return Collections.emptyList();
		// A negative index means the coordinate lies outside the column axis. Like a null map, an
		// unknown line name or an empty tree, this yields an empty list.
		int i = seriesfileimpl.getColumnAxis().indexIfInsideFloat(float1.floatValue());
		if (i < 0)
			return Collections.emptyList();
		TreeMap treemap = (TreeMap)seriesfileimpl.valueAt(0, i);
		if (treemap == null || treemap.isEmpty())
			return Collections.emptyList();
		ArrayList arraylist = new ArrayList(treemap.size());
		// Holders are added in the tree map's ascending key order.
		for (Iterator iterator = treemap.values().iterator(); iterator.hasNext();)
		{
			ParabolicCurve paraboliccurve = (ParabolicCurve)iterator.next();
			arraylist.add(new ProductItemHolder(owner, paraboliccurve));
			if (flag)
				break;
		}

		return arraylist;
	}

	@Override
	public Object f(Object obj, Object obj1, Object obj2)
	{
		return findTraces((SeismicLine)obj, (Float)obj1, (Map)obj2);
	}

	final RMOSampleProduct owner;
}
