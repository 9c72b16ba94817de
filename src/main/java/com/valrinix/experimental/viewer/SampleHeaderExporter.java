/*
 * Exports a volume sampled along a polyline as traces. Each position along the path becomes one
 * trace with inline and crossline headers and with its path point as both source and CDP
 * coordinates. The traces go to the record writer in path order.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.dugio.VolumeWriter;
import com.valrinix.romulus.Trace;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.AbstractRecordWriter;

import java.awt.geom.Point2D;
import java.util.Map;

public class SampleHeaderExporter extends VolumeExporter {

	protected void writeVolume(Volume3D _volume, PolylinePath _selectedPath, AbstractRecordWriter _exporter) {
		final DataVolume dataVolume = _volume.sampleAlong(_selectedPath);
		final int n = dataVolume.getAxis().size();

		for (int i = 0; i < n; i++) {
			final Grid2D lineData = dataVolume.getTrace(i);
			// A position with no trace or no samples is skipped, so it leaves a gap in the
			// crossline numbers, which come from i.
			if (lineData == null) {
				continue;
			}
			final float[] samples = lineData.getFloatValues();
			if (samples == null) {
				continue;
			}

			final Point2D pathI = _selectedPath.pointAt(dataVolume.getAxis().crossLineAt(i));
			final Map coulmns = VolumeWriter.buildHeaderMap(_volume.getHeaderDefinitions());
			ResultRow trace = new Trace(coulmns, samples);
			// Every trace gets inline 1, and crossline is the index along the path: the fifth
			// position gets 4.
			trace.setHeader(StandardHeader.INLINE, 1);
			trace.setHeader(StandardHeader.CROSSLINE, i);

			trace.setSourceX(pathI.getX());
			trace.setSourceY(pathI.getY());

			trace.setCdpX(pathI.getX());
			trace.setCdpY(pathI.getY());
			_exporter.add(trace);
		}
	}

}
