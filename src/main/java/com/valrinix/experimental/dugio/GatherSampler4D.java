/*
 * Turns one map coordinate into written traces from a 4D volume. indexAt requires both x and y to
 * lie on their axes. It then takes one 3D slice volume per index of sampleGeometry and locates the
 * trace at the coordinate in that slice. Each trace found is binned against headerGeometry's
 * length and written through DugioWriterFactory.writeTrace, with the slice's axis value attached.
 * The summed write counts are returned, and close closes the shared writer after the last call.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.OptionalTrace;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.romulus.core.AbstractRecordWriter;

final class GatherSampler4D implements CoordinateIndexer {
	final Series xAxis;
	final Series yAxis;
	final Series sampleGeometry;
	final Volume4D volume;
	final Series headerGeometry;
	final HeaderMapBuilder polygon;
	final AbstractRecordWriter document;

	/**
	 * Argument order maps irreg to the x axis, irreg0 to the y axis, geometry to the slice axis
	 * that is looped over, and geometry0 to the axis used for offset binning and its size.
	 */
	GatherSampler4D(final Series irreg, final Series irreg0, final Series geometry, final Volume4D volume, final Series geometry0, final HeaderMapBuilder polygon, final AbstractRecordWriter document) {
		super();
		this.xAxis = irreg;
		this.yAxis = irreg0;
		this.sampleGeometry = geometry;
		this.volume = volume;
		this.headerGeometry = geometry0;
		this.polygon = polygon;
		this.document = document;
	}

	@Override
	public int
	indexAt(final float x, final float y, final int z) {
		final float resultX = x;
		final float rightY = y;
		if (xAxis.indexIfInside(resultX) < 0 || yAxis.indexIfInside(rightY) < 0)
			return 0;
		final int line_index = xAxis.indexOf(resultX), xline_index = yAxis.indexOf(rightY);

		int count = 0;
		for (int offset_index = 0; offset_index < sampleGeometry.size(); ++offset_index) {
			final Volume3D line_gather = volume.getSliceVolume(offset_index);
			// Both the coordinates and their axis indices go to the lookup; a null trace for a
			// slice adds nothing.
			final OptionalTrace trace = DugioWriterFactory.locateTrace3D(line_gather, resultX, rightY, line_index, xline_index);
			if (trace != null) {
				// The header axis length is turned into a clamped index on the trace's sample
				// axis, which keeps offset_bin in range.
				final int offset_bin = trace.sampleLine.getAxis().floatIndexClamped((float) headerGeometry.getLength());
				count += DugioWriterFactory.writeTrace(polygon, document, trace, resultX, rightY, offset_bin, headerGeometry.size(), sampleGeometry.floatValueAt(offset_index));
			}
		}
		return count;
	}

	@Override
	public void close() {
		document.close();
	}
}
