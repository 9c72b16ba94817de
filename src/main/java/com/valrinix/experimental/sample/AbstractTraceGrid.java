/*
 * Base for 2-D grids stored as one 1-D trace per row. Subclasses supply getTraceAt, and every
 * point read, bulk copy, window and bounds computation goes through it. A null trace marks a
 * missing row: point reads give NaN, bulk copies leave that row null, windows leave it empty, and
 * the bounds skip it. Every row loop stops as soon as the shared static AbstractGrid.breakFlag is
 * nonzero, returning what was gathered so far.
 */
package com.valrinix.experimental.sample;

import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;

public abstract class AbstractTraceGrid extends AbstractGrid2 {
    /**
     * Returns the trace for row i, or null when the row has no data. The null case is what the
     * methods here turn into NaN or a null row.
     */
    protected abstract Grid2D getTraceAt(int i);

    public AbstractTraceGrid(Series lineAxis, Series traceAxis, CurveProvider coords) {
        super(lineAxis, traceAxis, coords);
    }

    public AbstractTraceGrid(DataVolume other) {
        // Takes only the axes and coordinates of other, not its traces.
        this(other.getRowAxis(), other.getColumnAxis(), other.getCoordinates());
    }

    @Override
    public float getFloat(int i, int j) {
        Grid2D trace = this.getTraceAt(i);
        return trace == null ? Float.NaN : trace.getFloat(j);
    }

    @Override
    public double getDouble(int i, int j) {
        Grid2D trace = this.getTraceAt(i);
        return trace == null ? Double.NaN : trace.getDouble(j);
    }

    @Override
    protected SampleView createRowSeries() {
        // Rows are exposed through a RowWrapper over this grid and its row axis.
        return new RowWrapper(this, this.rowAxis);
    }

    @Override
    protected Range2 computeBounds() {
        // Starts from Range2.EMPTY and unions in each present trace's getStorage() range. A grid
        // with no rows, or with only null traces, therefore yields EMPTY.
        Range2 bounds = Range2.EMPTY;
        for (int i = 0; i < this.rowAxis.getCount(); i++) {
            Grid2D trace = this.getTraceAt(i);
            if (trace != null) {
                bounds = bounds.union(trace.getStorage());
            }

            if (AbstractGrid.breakFlag != 0) {
                break;
            }
        }
        return bounds;
    }

    @Override
    public float[][] getFloatValues() {
        int rows = this.rowAxis.getCount();
        float[][] result = new float[rows][];
        for (int i = 0; i < rows; i++) {
            Grid2D trace = this.getTraceAt(i);
            // Each row array is whatever the trace returns from its own bulk read. A missing trace
            // gives a null row.
            result[i] = trace == null ? null : trace.getFloatValues();

            if (AbstractGrid.breakFlag != 0) {
                break;
            }
        }
        return result;
    }    @Override
    public double[][] getDoubleValues() {
        int rows = this.rowAxis.getCount();
        double[][] result = new double[rows][];
        for (int i = 0; i < rows; i++) {
            Grid2D trace = this.getTraceAt(i);
            result[i] = trace == null ? null : trace.getDoubleValues();

            if (AbstractGrid.breakFlag != 0) {
                break;
            }
        }
        return result;
    }

    @Override
    public float[][] getFloatWindow(int lineOffset, int traceOffset, int lineCount, int traceCount) {
        // Row i of the window holds trace lineOffset + i, cut to traceCount samples starting at
        // traceOffset. A row stays null when the trace is missing or returns no segment. Example:
        // lineCount 3 with only the middle trace present gives [null, segment, null]. With no
        // segment at all the method returns null rather than an all-null array.
        float[][] traceSegments = new float[lineCount][];
        int traceSegmentCount = 0;
        for(int i = 0; i < lineCount; i++) {
            Grid2D t = this.getTraceAt(lineOffset + i);
            if (t != null) {
                float[] s1 = t.getRowFloats(traceOffset, traceCount);
                if (s1 != null) {
                    traceSegmentCount++;
                    traceSegments[i] = s1;
                }
            }

            if (AbstractGrid.breakFlag != 0) {
                break;
            }
        }
        return traceSegmentCount == 0 ? null : traceSegments;
    }

    @Override
    public double[][] getDoubleWindow(int lineOffset, int traceOffset, int lineCount, int traceCount) {
        // Same as getFloatWindow, but with double segments taken from getRowDoubles.
        double[][] traceSegments = new double[lineCount][];
        int traceSegmentCount = 0;
        for(int i = 0; i < lineCount; i++) {
            Grid2D t = this.getTraceAt(lineOffset + i);
            if (t != null) {
                double[] s1 = t.getRowDoubles(traceOffset, traceCount);
                if (s1 != null) {
                    traceSegmentCount++;
                    traceSegments[i] = s1;
                }
            }

            if (AbstractGrid.breakFlag != 0) {
                break;
            }
        }
        return traceSegmentCount == 0 ? null : traceSegments;
    }

}
