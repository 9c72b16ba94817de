/*
 * CoordinateIndexer that writes the trace of a Volume4D slice found at a coordinate pair. indexAt
 * keeps only coordinates inside both xRange and yRange and locates the trace in the slice picked
 * by baseIndex. It returns the count from DugioWriterFactory.writeTrace, or 0 when the point is
 * outside or no trace is found. close closes the document.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.OptionalTrace;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.romulus.core.AbstractRecordWriter;

final class TraceCounter implements CoordinateIndexer
{

    final Series xRange;
    final Series yRange;
    final Series values;
    final AbstractRecordWriter document;
    final Series offsets;
    final Volume4D volume;
    final HeaderMapBuilder mapper;

    TraceCounter(final Series xRange, final Series yRange, final Volume4D volume, final Series offsets, final HeaderMapBuilder mapper, final AbstractRecordWriter document, final Series values)
    {
        this.xRange = xRange;
        this.yRange = yRange;
        this.volume = volume;
        this.offsets = offsets;
        this.mapper = mapper;
        this.document = document;
        this.values = values;
    }

    @Override
    public int indexAt(final float sampleX, final float sampleY, final int baseIndex)
    {
        int count = 0;

        // A negative indexIfInside result means the coordinate lies outside that range.
        if ((this.xRange.indexIfInside(sampleX) >= 0) && (this.yRange.indexIfInside(sampleY) >= 0))
        {
            final int lineIndex = this.xRange.indexOf(sampleX);
            final int traceIndex = this.yRange.indexOf(sampleY);

            final OptionalTrace unit = DugioWriterFactory.locateTrace3D(this.volume.getSliceVolume(baseIndex), sampleX, sampleY, lineIndex, traceIndex);

            if (unit == null)
                return count;
            else
            {
                // The length of offsets, as a float, is looked up on the trace's sample axis to
                // get the starting offset index.
                final int baseOffset = unit.sampleLine.getAxis().indexOf((float) offsets.length());
                // baseIndex picks both the slice above and the value passed from values.
                count += DugioWriterFactory.writeTrace(this.mapper, this.document, unit, sampleX, sampleY, baseOffset, this.offsets.size(), this.values.floatValueAt(baseIndex));
            }
        }
        return count;
    }

    @Override
    public void close()
    {
        this.document.close();
    }

}
