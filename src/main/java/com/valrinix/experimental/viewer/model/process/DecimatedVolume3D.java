/*
 * Gives a coarser view of another Volume3D. Each cell (i, j) of this volume covers a
 * factor-by-factor block of source traces on the first two axes. getTrace collects the non-null
 * traces in that block and wraps them in an AveragingGather with this volume's curve and the
 * source's sample axis. The constructor passes the geometry on to Volume3D and keeps the factor
 * and source for those lookups.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.Volume3D;

import java.util.ArrayList;
import java.util.List;

final class DecimatedVolume3D extends Volume3D{
    DecimatedVolume3D(final GeoReference param0, final Series param1, final Series param2, final Series param3, final CurveProvider param4, final int param5, final Volume3D param6){
        super(param0, param1, param2, param3, param4);
        this.factor = param5;
        this.source = param6;
    }

    // Gathers the non-null source traces covered by one decimated cell
    @Override
    public Grid2D getTrace(final int param0, final int param1){
        final int skipFlag = ViewerProcessBase.skipFlag;
        // Start of the block in source indices. With factor 4, cell (2, 3) starts at source (8,
        // 12).
        final int fi0 = param0 * factor;
        final int fi1 = param1 * factor;
        // The block end is clamped to the source size, so cells at the far edge cover fewer
        // traces. With 10 first-axis traces and factor 4, cell 2 covers only indices 8 and 9.
        final int i0end = Math.min(source.getFirstCount(), fi0 + factor);
        final int i1end = Math.min(source.getSecondCount(), fi1 + factor);
        final List traces = new ArrayList((i0end - fi0) * (i1end - fi1));
        for(int i0 = fi0, i0endi = i0end;
            i0 < i0endi; i0++) {
            for(int i1 = fi1, i1endi = i1end;
                i1 < i1endi; i1++) {
                final Grid2D trace = source.getTrace(i0, i1);
                boolean flag1 = (trace != null);
                if (flag1) {
                    traces.add(trace);
                }
                if (skipFlag != 0) break;
            }
            if (skipFlag != 0) break;
        }
        // A block whose source traces are all null gives null, not an empty gather.
        return traces.isEmpty() ? null : new AveragingGather(this, curve, source.getSampleAxis(), traces);
    }

    /**
     * Number of source traces per cell along each of the first two axes.
     */
    final int factor;

    final Volume3D source;
}
