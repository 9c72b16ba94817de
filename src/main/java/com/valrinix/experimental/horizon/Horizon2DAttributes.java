/*
 * Builds the attribute table for a horizon on a 2D seismic line. The constructor takes a trace
 * group from the line along the surface within the window w1..w2, then registerAttributes maps
 * each HorizonAttribute over that view into a Grid2D and pairs earlier grids into MaxAbsTrace
 * entries. getAttribute and getAttributeData read the stored results by kind.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLine;

import java.util.HashMap;
import java.util.Map;

public class Horizon2DAttributes extends AttributeMapBuilder
{
	private final SampleView view;
	/**
	 * Keyed by AttributeKind; every value, MaxAbsTrace entries included, is read back as Grid2D,
	 * and entries are only added during construction.
	 */
	private final Map attributeMap = new HashMap();

	public Horizon2DAttributes(Volume2DLine line, Surface surface, double w1, double w2)
	{
		view = line.getTraceGroup(createTraceSource(surface, line), (float)w1, (float)w2);
		// Must follow the assignment of view, because registerFunction maps each sampler over it.
		registerAttributes();
	}

	private Evaluable createTraceSource(final Surface surface, final Volume2DLine line)
	{
		return new LineAttributeSampler(this, (NullNode)line.getDefaultNode(), (SeismicUnit)surface.getUnit(), line, surface);
	}

	protected void registerFunction(AttributeKind type, HorizonAttribute sampler)
	{
		attributeMap.put(type, view.mapValues(sampler));
	}

	protected void registerCombination(AttributeKind type, AttributeKind left, AttributeKind right)
	{
		attributeMap.put(type, new MaxAbsTrace((Grid2D)attributeMap.get(left), (Grid2D)attributeMap.get(right)));
	}

	public Grid2D getAttribute(AttributeKind type)
	{
		return (Grid2D)attributeMap.get(type);
	}

	public Range2 getAttributeData(AttributeKind type)
	{
		// A kind that was never registered makes getAttribute return null, so this throws
		// NullPointerException.
		return getAttribute(type).getStorage();
	}
}
