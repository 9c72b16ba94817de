/*
 * Smooths the depth samples of a named horizon cell by cell. For each record at a cell, it
 * collects the weights of records in a window of neighbouring cells whose depth falls inside a
 * depth-dependent band. It reduces those weights to a trimmed mean and writes the resulting
 * records into a separate filtered store. Subclasses decide how a weight is read from a record and
 * written back into one.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.collections.CollectionUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

public abstract class AbstractSmoothingFilter
    extends HorizonSource {

    /**
     * Upstream source: the constructor takes its grid, section grids, parameters and progress, and
     * visitNeighbours asks it to compute neighbour cells.
     */
    private final HorizonSource source;
    private final float baseWeight;
    private final float maxWeight;
    /**
     * Window radius along x: a radius r spans 2r+1 cells before it is clamped at the grid edge.
     */
    private final int halfWidth;
    /**
     * Window radius along z, clamped to the row count of this key's section grid.
     */
    private final int halfHeight;
    /**
     * Percentage of the sorted weights that trimmedMean keeps; 100 keeps them all without sorting.
     */
    private final int trimPercent;
    /**
     * Per key, a 2D store whose cells hold TreeMaps of AbstractRecord keyed by depth; matches
     * reads both the centre cell and its neighbours from it.
     */
    private final Map samplesByName;
    /**
     * Per key, the 2D store that commitSmoothed writes each smoothed slice into.
     */
    private final Map filteredByName;

    public AbstractSmoothingFilter(final HorizonSource source, final float baseWeight, final float maxWeight, final int horizontalRadius, final int verticalRadius,
        final int range,
        final int trimPercent, final Map samplesByName, final Map filteredByName, final ObservableValue observable) {

        super(source.grid, source.sectionGrids, source.parameters, observable, source.progress);
        this.source = source;

        this.baseWeight = baseWeight;
        this.maxWeight = maxWeight;
        this.halfWidth = horizontalRadius;
        this.halfHeight = verticalRadius;
        this.trimPercent = trimPercent;
        this.samplesByName = samplesByName;
        this.filteredByName = filteredByName;
    }

    @Override
    protected boolean matches(final String key, final int x, final int z) {

        final UpdatableGenericSample2D rawSamples = (UpdatableGenericSample2D) this.samplesByName.get(key);
        final TreeMap sliceSamples = (TreeMap) rawSamples.valueAt(x, z);

        //if no samples, set to null, return changed state
        if (sliceSamples == null || sliceSamples.isEmpty()) return commitSmoothed(key, x, z, null);

        //if we have samples, get neighbouring zs and move on
        final int potentialWeightedSamplesCount = (2 * this.halfWidth + 1) * (2 * this.halfHeight + 1);
        // Clamps the window to the grid, so halfWidth 2 at x 1 gives x 0..3. The list capacity
        // above assumes one sample per cell of the full window (5*3 = 15 for radii 2 and 1),
        // though a cell may contribute more.
        final int minX = Math.max(0, x - this.halfWidth);
        final int maxX = Math.min(this.grid.size() - 1, x + this.halfWidth);
        final int minZ = Math.max(0, z - this.halfHeight);
        final int maxZ = Math.min( ((Series)this.sectionGrids.get(key)).size() - 1, z + this.halfHeight);

        final TreeMap newSlice = new TreeMap();
        for (final AbstractRecord sample : (Collection<AbstractRecord>) sliceSamples.values()) {
            final float depth = sample.getDepth();
            // The depth band widens with depth. subMap includes lowZ and excludes highZ, so the
            // record's own depth normally falls inside the band and adds its own weight.
            final float dz = scaleByDistance(depth);
            final Float lowZ = depth - dz;
            final Float highZ = depth + dz;
            final List weights = new ArrayList(potentialWeightedSamplesCount);
            for (int surroundingX = minX; surroundingX <= maxX; surroundingX++) {
                for (int surroundingZ = minZ; surroundingZ <= maxZ; surroundingZ++) {
                    final TreeMap surroundingSlice = (TreeMap) rawSamples.valueAt(surroundingX, surroundingZ);
                    if (surroundingSlice == null || surroundingSlice.isEmpty()) continue;
                    final Map weightedSamples = surroundingSlice.subMap(lowZ, highZ);
                    for (final Iterator sampleIterator = weightedSamples.values().iterator(); sampleIterator.hasNext();) {
                        final AbstractRecord currentSample = (AbstractRecord) sampleIterator.next();
                        final float weight = weightOf(currentSample);
                        weights.add(Float.valueOf(weight));
                    }
                }
            }
            // The smoothed record replaces the original under the same depth key, so the slice
            // keeps its keys.
            final AbstractRecord newSample = smoothSample(sample, weights);
            newSlice.put(depth, newSample);
        }
        return commitSmoothed(key, x, z, newSlice);

    }

    protected abstract float weightOf(AbstractRecord record);

    protected abstract AbstractRecord applyWeight(AbstractRecord original, float newWeight);

    /**
     * Reduces the gathered weights to a trimmed mean and has the subclass build a record that
     * carries it. With a single weight, the record is returned unchanged.
     */
    protected AbstractRecord smoothSample(final AbstractRecord record, final List weights) {

        //if only one sample, reuse it
        if (weights.size() == 1) return record;

        //otherwise, actually smooth and recreate
        final float weight = trimmedMean(weights);
        return applyWeight(record, weight);

    }

    /**
     * Treats an empty slice as null on both sides before comparing, so replacing an empty map with
     * null counts as no change. The value returned by setValue is taken as the previous slice.
     */
    protected boolean commitSmoothed(final String key, final int x, final int z, final TreeMap slice) {

        final TreeMap updatableSlice = slice == null || slice.isEmpty() ? null : slice;

        //commit slice to store
        final TreeMap existingSlice = (TreeMap) ((UpdatableGenericSample2D) this.filteredByName.get(key)).setValue(x, z, updatableSlice);

        //return boolean changed
        final TreeMap convertedSlice = existingSlice == null || existingSlice.isEmpty() ? null : existingSlice;
        final boolean isModified = !CollectionUtils2.mapsEqual(convertedSlice, updatableSlice);
        return isModified;

    }

    /**
     * The band half-height grows linearly from baseWeight at depth 0 to baseWeight*maxWeight at
     * depth 1000: baseWeight 2, maxWeight 3 and depth 500 give 2*(1+2/1000*500) = 4.
     */
    float scaleByDistance(final float time) {

        return this.baseWeight * (1.0f + (this.maxWeight - 1.0f) / 1000.0f * time);

    }

    /**
     * Sorts the caller's list in place, then drops n = size*(100-trimPercent)/200 items (integer
     * division) from each end. For example, 10 items at 80 give n = 1 and keep 8, while 9 items at
     * 0 give n = 4, leaving only the median, which is returned directly.
     */
    private float trimmedMean(final List items) {

        //quick shortcut
        List trimmedItems = items;
        if (this.trimPercent == 100) {
            trimmedItems = items;
        } else {

            //sort
            Collections.sort(items);

            //get trimmed slice
            final int n = (items.size() * (100 - this.trimPercent)) / 200;
            trimmedItems = items.subList(n, items.size() - n);

            //if only one, escape
            if (trimmedItems.size() == 1) return ((Float) trimmedItems.get(0)).floatValue();

        }

        //mean trimmedItems
        double sum = 0;
        for (Iterator iterator = trimmedItems.iterator(); iterator.hasNext();) {
            sum += ((Float) iterator.next()).floatValue();
        }
        return (float) sum / trimmedItems.size();

    }

    /**
     * Asks the source to compute every neighbour cell in the window, skipping cells outside width
     * or the key's row count, and only then computes this cell.
     */
    @Override
    protected boolean visitNeighbours(final String key, final int x, final int z) {

        final Series globalSectionGrid = (Series) this.sectionGrids.get(key);
        final int globalRows = globalSectionGrid.size();

        //load all samples
        for (int surroundingX = -this.halfWidth; surroundingX <= this.halfWidth; ++surroundingX) {
            final int candidateX = x + surroundingX;

            if (candidateX < 0 || candidateX >= this.width) continue;

            for (int surroundingZ = -this.halfHeight; surroundingZ <= this.halfHeight; ++surroundingZ) {
                final int candidateZ = z + surroundingZ;

                if (candidateZ < 0 || candidateZ >= globalRows) continue;

                this.source.compute(key, candidateX, candidateZ);
            }
        }

        //compute this cell
        return compute(key, x, z);

    }

    /**
     * Each cell's work is a GatherTask built from this filter, the key, the grid, the cell and the
     * shared latch.
     */
    @Override
    protected Runnable createTask(final String key, final VolumeGrid grid, final int x, final int z, final CountDownLatch latch) {
        return new GatherTask(this, key, grid, x, z, latch);
    }

    // what the filter's tasks and callbacks reach through it

    static HorizonSource getSource(AbstractSmoothingFilter filter) {
        return filter.source;
    }

    static int getHalfWidth(AbstractSmoothingFilter filter) {
        return filter.halfWidth;
    }

    static int getHalfHeight(AbstractSmoothingFilter filter) {
        return filter.halfHeight;
    }
}
