/*
 * Turns one 2D coordinate into written gather traces. indexAt checks the line coordinate against
 * lineAxis, then visits every position of traceAxis and looks up a trace for it. Each trace found
 * is binned against offsetAxis's length and passed, with the shared header builder and record
 * writer, to DugioWriterFactory.writeTrace. The per-call result sums what those writes return.
 * close closes the writer, so it has to come after the last indexAt.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.OptionalTrace;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.romulus.core.AbstractRecordWriter;

final class GatherSampler2D implements CoordinateIndexer
{
	final Series lineAxis;
	final Series traceAxis;
	final Volume2DLineGathers volume;
	final Series offsetAxis;
	final HeaderMapBuilder polygon;
	final AbstractRecordWriter document;

	GatherSampler2D(final Series lineAxis, final Series traceAxis, final Volume2DLineGathers volume, final Series offsetAxis, final HeaderMapBuilder polygon, final AbstractRecordWriter document) {
		super();
		this.lineAxis = lineAxis;
		this.traceAxis = traceAxis;
		this.volume = volume;
		this.offsetAxis = offsetAxis;
		this.polygon = polygon;
		this.document = document;
	}

	@Override
	public synchronized int indexAt(final float CC, final float RR, final int OR) {
		final float resultX = CC;
		final float rightY = RR;
		if (lineAxis.indexIfInside(rightY) < 0)
			return 0;

		final int line_index = lineAxis.indexOf(rightY);

		int count = 0;
		for (int offset_index = 0; offset_index < traceAxis.size(); ++offset_index) {
			// The traceAxis index picks the line passed to locateTrace2D; a null result means that
			// position contributes nothing to the count.
			final OptionalTrace trace = DugioWriterFactory.locateTrace2D(volume.getLine(offset_index), rightY, line_index);
			if (trace != null) {
				// The offset axis length is converted into a clamped index on the trace's own
				// sample axis, so the bin stays within that axis even when the length exceeds it.
				final int offset_bin = trace.sampleLine.getAxis().floatIndexClamped((float) offsetAxis.getLength());
				count += DugioWriterFactory.writeTrace(polygon, document, trace, resultX, rightY, offset_bin, offsetAxis.size(), traceAxis.floatValueAt(offset_index));
			}
		}

		return count;
	}

	@Override
	public void close() {
		document.close();
	}
}
