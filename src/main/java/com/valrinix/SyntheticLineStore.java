/*
 * Wraps another line store so that each requested line is returned as a derived line built over
 * this store, the source line and that line's index. The derived lines read the trace cache,
 * synthetic type and line index through the static accessors. The synthetic type is chosen once,
 * at construction, from whether the cache's volume set is in LF mode.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.experimental.sample.SeismicSource;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.Volume2DLine;

public class SyntheticLineStore extends SeismicLineStore
{

	public SyntheticLineStore(SeismicLineStore sourceStore, int index, VolumeTraceCache traceCache)
	{
		super(sourceStore.getGeometry());
		sourceLine = sourceStore;
		lineIndex = index;
		volumeProvider = traceCache;
		step = sourceStore.getStep();
		// LF mode selects the LF synthetics attribute, and any other state selects the relative
		// one.
		if (traceCache.getVolumeSet().isLfMode())
			synthType = CellAttribute.LFModePPSynthetics;
		else
			synthType = CellAttribute.RelModePPSynthetics;
	}

	@Override
	public Volume2DLine getLine(String s)
	{
		int index = sourceLine.lineIndex(s);
		Volume2DLine line = sourceLine.getLine(s);
		return new DerivedLine2D(this, line, index);
	}

	@Override
	public SeismicSource getSample(String s)
	{
		// Each call builds a new derived line.
		return getLine(s);
	}

	private final SeismicLineStore sourceLine;
	private final VolumeTraceCache volumeProvider;
	private final int lineIndex;
	private CellAttribute synthType;

	static CellAttribute synthTypeOf(SyntheticLineStore store) {
		return store.synthType;
	}

	static VolumeTraceCache traceCacheOf(SyntheticLineStore store) {
		return store.volumeProvider;
	}

	static int lineIndexOf(SyntheticLineStore store) {
		return store.lineIndex;
	}

	/** The names its lines read its cache, synthetic type and line index by. */
	static VolumeTraceCache getVolumeProvider(SyntheticLineStore store) {
		return store.volumeProvider;
	}

	static CellAttribute getSynthType(SyntheticLineStore store) {
		return store.synthType;
	}

	static int getLineIndex(SyntheticLineStore store) {
		return store.lineIndex;
	}
}
