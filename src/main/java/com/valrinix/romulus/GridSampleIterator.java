/*
 * Iterator over a TraceSet's grid points, stepping the per-attribute indices in odometer order. It
 * builds a Trace for each accepted point from the set's data store. When the set's scale is
 * non-zero, a RandomSamplingAssistant rejects some points, and those are skipped by recursing to
 * the next point. position counts only returned rows and ends iteration at valuesPerTraceOf.
 */
package com.valrinix.romulus;

import cern.jet.random.sampling.RandomSamplingAssistant;

import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.serialisation.Memento;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * provides means for subsampling a trace result set
 */
final class GridSampleIterator implements Iterator {
    private RandomSamplingAssistant sampler;
    private int[] indices;
    private int position;

    private GridSampleIterator(TraceSet parent) {
        this.owner = parent;
        // The sampler chooses valuesPerTrace items from a population of valuesPerTrace / (1 -
        // scale); for example, 100 values at scale 0.5 gives a population of 200.
        this.sampler =
            new RandomSamplingAssistant(
                TraceSet.valuesPerTraceOf(owner),
                (long) (TraceSet.valuesPerTraceOf(owner) * (1d / (1 - TraceSet.scaleOf(owner)))),
                null);
        // Holds one grid index per attribute, all starting at zero.
        this.indices = new int[TraceSet.attributesOf(owner).size()];
        this.position = 0;
    }

    @Override
    public boolean hasNext() {
        return this.position < TraceSet.valuesPerTraceOf(owner);
    }

    public ResultRow nextSample() {
        int traceLimit = TraceSet.traceLimit;
        if (!this.hasNext())
            throw new NoSuchElementException();

        Map coords = new HashMap();

        int dimensions = 0;
        for(Iterator i = TraceSet.attributesOf(owner).iterator(); i.hasNext();) {
            NamedRange name = (NamedRange) i.next();
            // Each attribute's current index goes through its IntTransform from headerSlotsOf,
            // then picks a boxed value from that attribute's range; dimensions moves in step with
            // the attribute iterator.
            Float value = new Float(name.getRange().getBoxed(((IntTransform) TraceSet.headerSlotsOf(owner).get(name.name)).apply(this.indices[dimensions++])));
            coords.put(name.name, value);
            if (traceLimit != 0) {
                break;
            }
        }

        // advance the grid indices like an odometer, last dimension first
        for(int i = this.indices.length - 1; i >= 0; --i) {
            // With traceLimit zero, an index at its range's last slot wraps to 0 and carries into
            // the previous dimension; otherwise it is incremented and the loop stops. For example,
            // with sizes 2 and 3, [0,2] becomes [1,0].
            if(this.indices[i] == ((NamedRange) TraceSet.attributesOf(owner).get(i)).getRange().size() - 1) {
                this.indices[i] = 0;
                if (traceLimit == 0) {
                    continue;
                }
            }
            ++indices[i];
            break;
        }

        // A rejected point is skipped without counting toward position, so each recursion moves to
        // the next grid point; several rejections in a row nest that many calls.
        if(0.0 != TraceSet.scaleOf(owner) && !this.sampler.sampleNextElement()) {
            ResultRow result = this.nextSample();
            if (Memento.counter != 0) {
                traceLimit++;
                TraceSet.traceLimit = traceLimit;
            }
            return result;
        }

        // Only accepted rows advance position, so hasNext counts returned rows, not grid points
        // visited.
        ++position;

        // The row's coordinates also key the data-store read, which fetches samplesPerTraceOf
        // values for the point.
        return new Trace(StandardLayout.getInstance(), coords, TraceSet.dataStoreOf(owner).readValues(StandardLayout.getInstance(), coords, TraceSet.samplesPerTraceOf(owner)));
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object next() {
        return this.nextSample();
    }

    final TraceSet owner;

    /**
     * The token is ignored; this just delegates to the private constructor.
     */
    GridSampleIterator(TraceSet traces, AccessToken token) {
        this(traces);
    }
}
