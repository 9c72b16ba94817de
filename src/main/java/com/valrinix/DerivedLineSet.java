/*
 * Builds a SeismicLineStore on the source store's geometry whose lines are Volume2DLineView
 * wrappers over the source lines, each wrapper given the position of its line in the source list.
 * The set also keeps a cache, a cell attribute and an index, which the static accessors return by
 * two names each.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicLineStore;
import com.valrinix.experimental.seismic.Volume2DLine;

import java.util.List;

public class DerivedLineSet extends SeismicLineStore
{
    private final VolumeTraceCache colorer;
    private final CellAttribute lineStyle;
    private final int index;

    DerivedLineSet(SeismicLineStore lines, CellAttribute lineStyle, VolumeTraceCache cache, int index, CurveProvider curve)
    {
        super(lines.getGeometry());

        this.colorer = cache;
        this.lineStyle = lineStyle;
        this.index = index;

        // Null entries are skipped, but i still counts them, so each view's index is its position
        // in the full list: entry 3 gets index 3 even when entry 1 was null.
        List map = lines.getLines();

        int breakFlag = SeismicProcessor.breakFlag;

        for (int i = 0; i < map.size(); i++)
            {
                Volume2DLine line = (Volume2DLine) map.get(i);

                if (line != null)
                    {
                        // Each view is stored under its source line's descriptor key.
                        setLine(line.getDescriptor().getKey(), createLineView(i, line));
                    }

                if (breakFlag != 0) break;
            }
    }

    /**
     * Overridable hook for the per-line view. It is called from this class's constructor, so an
     * override runs before any subclass field has been initialized.
     */
    protected Volume2DLine createLineView(int i, Volume2DLine line)
    {
        return new Volume2DLineView(this, line, i);
    }

    static CellAttribute getLineStyle(DerivedLineSet set)
    {
        return set.lineStyle;
    }

    static VolumeTraceCache getColorer(DerivedLineSet set)
    {
        return set.colorer;
    }

    static int getIndex(DerivedLineSet set)
    {
        return set.index;
    }

    /** The names its line views read its cache, attribute and trace index by. */
    static VolumeTraceCache getSource(DerivedLineSet set)
    {
        return set.colorer;
    }

    static CellAttribute getBuffer(DerivedLineSet set)
    {
        return set.lineStyle;
    }

    static int getIndexOf(DerivedLineSet set)
    {
        return set.index;
    }
}
