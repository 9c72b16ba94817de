/*
 * Presents a 2D seismic line whose traces are computed flags. For each selected position it
 * samples two volumes along the same sample line and resamples both onto sampleAxis. Each flag is
 * 1 where the comparator's test accepts the pair of values and 0 where it does not. All traces are
 * computed together on first access and held behind a SoftReference, so the garbage collector may
 * drop them and the next getTrace call recomputes them. A CacheClearListener is registered on the
 * owner's changeSource when the object is built.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.TaskPaneController;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeModel;

import java.awt.geom.Point2D;
import java.lang.ref.SoftReference;

import javax.swing.event.ChangeListener;

class CachedVolume2DLine extends Volume2DLine {
    /**
     * Field initializers run after the super constructor but before the constructor body, so the
     * listener exists when the body registers it.
     */
    ChangeListener listener = new CacheClearListener(this);
    final VolumeViewProduct owner;
    final Series traceIndex;
    /**
     * The constructor and getTrace's synchronized block are the only places that reassign this;
     * getTraceCache reads it for other classes in the package.
     */
    private SoftReference traceCache;
    final SeismicLine positionMap;
    final AbstractVolumeModel primaryVolume;
    final SeismicUnit sampleLine;
    final AbstractVolumeModel secondaryVolume;
    final Series sampleAxis;
    final CrossplotMapper comparator;

    CachedVolume2DLine(
            VolumeViewProduct owner,
            SeismicLine linearTicks,
            Series primaryAxis,
            Series secondaryAxis,
            CurveProvider primaryCurveProvider,
            Series traceIndex,
            SeismicLine seismicLine,
            AbstractVolumeModel primaryVolume,
            SeismicUnit sampleLine,
            AbstractVolumeModel secondaryVolume,
            Series sampleAxis,
            CrossplotMapper comparator) {
        super(linearTicks, primaryAxis, secondaryAxis, primaryCurveProvider);
        this.owner = owner;
        this.traceIndex = traceIndex;
        positionMap = seismicLine;
        this.primaryVolume = primaryVolume;
        this.sampleLine = sampleLine;
        this.secondaryVolume = secondaryVolume;
        this.sampleAxis = sampleAxis;
        this.comparator = comparator;

        this.owner.changeSource.addChangeListener(listener);
        // Starting with an empty reference makes the first getTrace call load every trace.
        traceCache = new SoftReference(null);
    }

    Grid2D[] loadTraces() {
        // There is one output trace for each entry of traceIndex, and entry i is turned into a
        // line position through positionMap.
        int traceCount = traceIndex.size();
        Grid2D traces[] = new Grid2D[traceCount];
        for (int i = 0; i < traces.length; i++) {
            Point2D position = positionMap.pointAt(traceIndex.indexAt(i));
            Grid2D trace1 = primaryVolume.sampleAtDefault(
                    position.getX(), position.getY(), sampleLine, FunctionFactories.CONSTANT_A);
            Grid2D trace2 = secondaryVolume.sampleAtDefault(
                    position.getX(), position.getY(), sampleLine, FunctionFactories.CONSTANT_A);
            // If either volume returns no sample at this position, slot i stays null and getTrace
            // returns null for that index.
            if (trace1 != null && trace2 != null) {
                float[] trace1Values = FunctionFactories.CONSTANT_A.toFunction(trace1).sample(sampleAxis).toFloatArray();
                float[] trace2Values = FunctionFactories.CONSTANT_A.toFunction(trace2).sample(sampleAxis).toFloatArray();
                // When resampling yields no array, the slot holds a TaskPaneController built from
                // sampleAxis and 0.0 instead of a flag series.
                if (trace1Values == null || trace2Values == null) {
                    traces[i] = new TaskPaneController(sampleAxis, SharedSingleton.INSTANCE, 0.0);
                    continue;
                }
                float[] flagTrace = new float[trace1Values.length];
                for (int j = 0; j < flagTrace.length; j++) {
                    // The comparator is chosen per sample from sampleAxis.indexAt(j), so the test
                    // can differ from one depth to the next. For example, values 2.5 and 1.0
                    // become 1 only if the test for that depth accepts them.
                    int depth = sampleAxis.indexAt(j);
                    flagTrace[j] = comparator.mapLeft(depth).test(trace1Values[j], trace2Values[j]) ? 1 : 0;
                }
                traces[i] = FloatSeries.fromValues(sampleAxis, SharedSingleton.INSTANCE, flagTrace);
            }
        }

        return traces;
    }

    @Override
    public Grid2D getTrace(int traceIndex) {
        // This is a double-checked load. The unlocked read serves the cached case, and the second
        // read inside the lock stops two threads from both running loadTraces when the reference
        // is empty or has been cleared.
        Grid2D traces[] = (Grid2D[]) traceCache.get();
        if (traces == null) {
            synchronized (this) {
                traces = (Grid2D[]) traceCache.get();
                if (traces == null) {
                    traces = loadTraces();
                    traceCache = new SoftReference(traces);
                }
            }
        }
        // Here traceIndex is the parameter, which hides the field. An index outside 0 to size-1
        // throws ArrayIndexOutOfBoundsException.
        return traces[traceIndex];
    }

    @Override
    public float getFloatValue(int trace, int sample) {
        return getTrace(trace).getFloat(sample);
    }

    /**
     * Gives other classes in the package the current soft reference while the field itself stays
     * private.
     */
    static SoftReference getTraceCache(CachedVolume2DLine line) {
        return line.traceCache;
    }
}
