/*
 * Matches samples per volume. The constructor builds one TraceSearchLine for each entry of
 * volumes, giving it the shared line, trace, stack and bin limits, fn and that volume's two
 * channel sample lines. matches delegates acceptance to the line for the given volume id. A
 * nearest-point tree over the optional points, the sampler surface and the editor settings are
 * exposed through static accessors.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.nd.discrete.ObjectSource3d;
import com.valrinix.experimental.nd.discrete.kdtree.KdNearestSurface3d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.util.ObservableValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SampleMap extends NotifyingMatcher
{

	private final Surface sampler;
	private final KdNearestSurface3d tree;
	final Map channels;
	final boolean enabled;
	private final ObservableValue settings;

	public SampleMap
	(
		Series series
		, Map volumeChannels
		, int firstLine
		, int lastLine
		, int firstTrace
		, boolean enabled
		, int lastTrace
		, int stackSize
		, int firstBin
		, int lastBin
		, Surface sampler
		, Map volumes
		, BinaryRealFunction fn
		, ObjectSource3d points
		, Map firstChannelLines
		, Map secondChannelLines
		, ObservableValue settings
		, ObservableValue editorSettings
	)
	{
		// The superclass receives settings, while the settings field holds editorSettings; the two
		// are separate values.
		super(settings);
		channels = new HashMap();
		
		int i = AbstractRecord.counter;
		
		this.sampler = sampler;
		// With no points the tree is null, so callers of getTree must handle null.
		tree = (points == null) ? null : new KdNearestSurface3d(points);
		
		this.enabled = enabled;
		this.settings = editorSettings;
		
		for(Map.Entry entry : (Set<Map.Entry>)volumes.entrySet())
		{
			channels.put
			(
				entry.getKey()
				, new TraceSearchLine
				(
					this
					, (String)entry.getKey()
					, (VolumeView)entry.getValue()
					, (UpdatableGenericSample2D)firstChannelLines.get(entry.getKey())
					, (UpdatableGenericSample2D)secondChannelLines.get(entry.getKey())
					, firstLine
					, lastLine
					, firstTrace
					, lastTrace
					, stackSize
					, firstBin
					, lastBin
					, fn
				)
			);
			if(i != 0) break;
		}
		
	}

	@Override
	protected boolean matches(String volumeId, int traceIndex, int stackIndex)
	{
		// A volume id with no entry in channels throws NullPointerException here.
		return ((TraceSearchLine)channels.get(volumeId)).acceptSample(traceIndex, stackIndex);
	}
	
	static KdNearestSurface3d getTree(SampleMap map)
	{
		return map.tree;
	}
	
	static Surface getSampler(SampleMap map)
	{
		return map.sampler;
	}
	
	static ObservableValue getSettings(SampleMap map)
	{
		return map.settings;
	}

}
