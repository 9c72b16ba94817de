package com.valrinix.experimental.seismic;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.sample.Series;

import fj.F;

/**
 * function from an index to a line built on the given
 * seismic line and specs
 */
final class LineMapper implements F
{
    final SeismicLine seismicLine;
    final Series firstSpec;
    final Series secondSpec;
    final Volume2DLine[] lines;
    /** As the lines it makes (UnitConvertingLine) read them: the seismic line, the source lines (scans), the sample
     * axis their traces are converted onto (unit) and the trace positions of the trace axis (indexMap). */
    final SeismicLine line;
    final Volume2DLine[] scans;
    final Series unit;
    final IndexMap indexMap;

    LineMapper(SeismicLine seismicLine, Series firstSpec, Series secondSpec, Volume2DLine[] lines)
    {
        this.seismicLine = seismicLine;
        this.firstSpec = firstSpec;
        this.secondSpec = secondSpec;
        this.lines = lines;
        line = seismicLine;
        scans = lines;
        unit = secondSpec;
        indexMap = new IndexMap(firstSpec);
    }

    /** From an index of the trace axis to the trace position there. */
    static final class IndexMap {
        final Series axis;

        IndexMap(Series axis) { this.axis = axis; }

        float lookup(int index) { return (float) axis.valueAt(index); }
    }

    /**
     * factory function to create a new line object
     * using the curve of the source line at the same index
     *
     * @param i Integer index
     * @return Volume2DLine
     */
    public Volume2DLine createLine(Integer i)
    {
        return new UnitConvertingLine(
                this, seismicLine, firstSpec, secondSpec,
                lines[i].getCurve(), i);
    }

    /**
     * required to implement F
     *
     * @param o index (Integer)
     * @return Object (Volume2DLine)
     */
    @Override
    public Object f(Object o)
    {
        return createLine((Integer)o);
    }
}
