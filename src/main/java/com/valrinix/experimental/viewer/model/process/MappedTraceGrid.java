/*
 * Presents a volume as a pair grid with traces filtered on demand. Each getTraceAt reads one trace
 * from the volume and passes it through the owner's filterTrace. Nothing is cached, so every call
 * reads and filters the trace again.
 */
package com.valrinix.experimental.viewer.model.process;


import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.PairGrid;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.Volume3D;

/** A grid whose traces are read from a volume
 * and passed through a <code>VolumeFilter</code>.
 */
class MappedTraceGrid extends PairGrid {
	final VolumeFilter owner;
	final Volume3D volume;

	MappedTraceGrid( final VolumeFilter owner, final Series heel,
								final Series leadingTrace,
								final Volume3D volume ) {
		super( heel, leadingTrace );
		this.owner = owner;
		this.volume = volume;
	}

	@Override
	protected Grid2D getTraceAt( final int mapId, final int traceId ) {
		return owner.filterTrace( volume.getTrace( mapId, traceId ) );
	}
	
}
