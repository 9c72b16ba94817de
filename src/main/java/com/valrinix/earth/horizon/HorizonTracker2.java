/*
 * Finds reflection horizons in a 3D seismic volume: local peaks and troughs are found in each
 * trace, scored against the extrema of neighbouring traces, and the best-scoring links are merged
 * into Cluster patches. The tracked sample range is split into vertical batches, and each batch
 * walks the horizontal extent block by block, so pointsByCell only holds the columns of nearby
 * blocks. Per batch, correlateBlocks fills pendingLinks, mergeLinks joins them into activePatches,
 * retirePatches trims or finishes patches at the batch edges, and assignLinks reattaches links
 * that cross the previous batch bottom before merging again. These steps share the patch and link
 * collections and depend on running in the order trackBatch uses. After the last batch,
 * buildResult drops largely overlapping patches, orders the rest by depth and turns each into a
 * sampler, while progress goes to the listener as a percentage of totalWorkUnits.
 */
package com.valrinix.earth.horizon;

import com.valrinix.experimental.horizon.Extrema;
import com.valrinix.experimental.horizon.SamplePoint;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.SignalMath;
import com.valrinix.util.math.vector.VectorMath;

import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Tracks reflection horizons across a 3D seismic volume by linking local extrema into patches.
 */
public class HorizonTracker2 {

    /**
     * Orders links between points by correlation.
     */
    private static final Comparator correlationOrder = new CandidateComparator2();

    /**
     * Orders patches by descending absolute weight.
     */
    private static final Comparator patchSizeOrder = new AbsoluteMagnitudeComparator();

    /**
     * Types of extrema to track.
     */
    private final ExtremumType extremumType;

    /**
     * Optional top and bottom bounding surfaces.
     */
    private final DataVolume topSurface, bottomSurface;

    /**
     * First and last sample index tracked.
     */
    private final int startIndex, endIndex;

    /**
     * Clipping shape marks horizontal area to consider.
     */
    private final Area clipArea;

    /**
     * Horizontal bounds of area to consider.
     */
    private final int minXIndex, maxXIndex, minYIndex, maxYIndex;

    /**
     * Minimum correlation required to join two points.
     */
    private final float minCorrelation;

    /**
     * Vertical search window around each point.
     */
    private final float searchWindow;

    /**
     * Minimum size of a patch.
     */
    private final int minPatchSize;

    /**
     * Vertical tolerance used when comparing patches in the same column.
     */
    private final float tolerance;

    /**
     * Data to search.
     */
    private final Volume3D volume;

    /**
     * Axes of volume to search.
     */
    private final Series xAxis, yAxis, zAxis;

    /**
     * Defines horizontal extent of columns processed at once.
     */
    private final VolumeGrid blockGrid;

    /**
     * Number of samples to search vertically for each local extremum.
     */
    private final int halfWidth, kernelSize;

    /**
     * Sample interval in z.
     */
    private final float sampleInterval;

    /**
     * Number of lags to search in correlation process.
     */
    private final int searchLagSamples;

    /**
     * Weights to assign to searched samples while searching.
     */
    private final float[] weights;

    /**
     * First and last block indices in each axis.
     */
    private final int firstBlockX, lastBlockX, firstBlockY, lastBlockY;

    /**
     * Number of blocks to process in horizontal plane.
     */
    private final int blockCount;

    /**
     * Number of batches to process vertically.
     */
    private final int batchCount;

    /**
     * Number of samples to process at once vertically.
     */
    private final int batchSize;

    /**
     * hashMap of points in each sample column, for the current batch.
     */
    Map pointsByCell = new HashMap();

    /**
     * Patches currently being built.
     */
    private final Set activePatches = new LinkedHashSet();

    /**
     * Patches closed in current tracking stage, but not yet linked into globals.
     */
    private final List closedPatches = new ArrayList();

    /**
     * Patches carried over from the previous batch.
     */
    private List previousPatches = new ArrayList();

    /**
     * Patches to carry over into the next batch.
     */
    private List pendingPatches = new ArrayList();

    /**
     * Patches ready for output.
     */
    private final List resultPatches = new ArrayList();

    /**
     * Un-processed links between points.
     */
    private final TreeSet pendingLinks = new TreeSet(correlationOrder);

    /**
     * Links from the previous batch that cross its maximum z.
     */
    private TreeSet previousLinks = new TreeSet(correlationOrder);

    /**
     * Links in the current batch that cross its maximum z.
     */
    private TreeSet currentLinks = new TreeSet(correlationOrder);

    /**
     * Total number of work units.
     */
    private final int totalWorkUnits;

    /**
     * Number of work units for each processed link.
     */
    private float workPerLink;

    /**
     * Work so far complete.
     */
    private float workDone;

    /**
     * Allows progress to be monitored.
     */
    private final ObservableValue progressListener;

    /**
     * Creates a new horizon tracker.
     */
    public HorizonTracker2(Volume3D search, DataVolume top, DataVolume bottom, int start, int end,
            Area clip, ExtremumType type, float width, float correlation, float window,
            int minSize, int r, ObservableValue listener) {
        super();

        this.volume = search;
        this.topSurface = top;
        this.bottomSurface = bottom;
        this.startIndex = start;
        this.endIndex = end;
        this.clipArea = clip;
        this.extremumType = type;
        this.minCorrelation = correlation;
        this.searchWindow = window;
        this.minPatchSize = minSize;
        // The int r becomes a float tolerance in z units, used both for neighbour lookups and for
        // sample overlap tests in filterPatches.
        this.tolerance = r;

        this.progressListener = listener;

        this.xAxis = search.getXAxis();
        this.yAxis = search.getYAxis();
        this.zAxis = search.getZAxis();
        this.blockGrid = VolumeGrid.create(8, 8, xAxis.getSize(), yAxis.getSize());

        this.sampleInterval = (float) zAxis.getSampleInterval();
        // Widths in z units are turned into whole sample counts, rounding up; for example width 10
        // with sampleInterval 4 gives halfWidth 3 and kernelSize 7.
        this.halfWidth = (int) Math.ceil(width / sampleInterval);
        this.kernelSize = 1 + 2 * halfWidth;
        // The search window is likewise rounded up to whole samples, so a window of 9 with
        // interval 4 gives 3 lags each way.
        this.searchLagSamples = (int) Math.ceil(searchWindow / sampleInterval);
        this.weights = MathUtil.newArray(halfWidth);

        // With no clip shape the whole lateral extent of the volume is tracked.
        if (clip == null) {
            this.minXIndex = 0;
            this.minYIndex = 0;
            this.maxXIndex = search.getMaxXIndex();
            this.maxYIndex = search.getMaxYIndex();
        } else {
            Rectangle2D bounds = clip.getBounds2D();

            // Each axis is rescaled to the clip rectangle's world bounds, and the start and end of
            // the rescaled axes are mapped back to index bounds on the full axes.
            Series xScope = volume.getXAxis().rescale(bounds.getMinX(), bounds.getMaxX());
            Series yScope = volume.getYAxis().rescale(bounds.getMinY(), bounds.getMaxY());

            this.minXIndex = volume.getXAxis().indexOf(xScope.getStart());
            this.maxXIndex = volume.getXAxis().indexOf(xScope.getEnd());
            this.minYIndex = volume.getYAxis().indexOf(yScope.getStart());
            this.maxYIndex = volume.getYAxis().indexOf(yScope.getEnd());
        }

        // Block indices covering the index bounds; blockCount is the number of blocks in that
        // rectangle, and each batch visits all of them.
        this.firstBlockX = blockGrid.blockIndexX(minXIndex);
        this.lastBlockX = blockGrid.blockIndexX(maxXIndex);
        this.firstBlockY = blockGrid.blockIndexY(minYIndex);
        this.lastBlockY = blockGrid.blockIndexY(maxYIndex);
        this.blockCount = (lastBlockX - firstBlockX + 1) * (lastBlockY - firstBlockY + 1);
        // Batches hold at most 100 samples and are kept even in size; for start 0 and end 249
        // there are 250 samples, so batchCount is 3 and batchSize is ceil(250 / 3) = 84.
        this.batchCount = MathUtil.divideRoundUp((end - start + 1), 100);
        this.batchSize = MathUtil.divideRoundUp((end - start + 1), batchCount);
        // Each batch earns two units per block: one when the block is correlated and a further
        // blockCount spread over all links merged in that batch.
        this.totalWorkUnits = 2 * batchCount * blockCount;
    }

    /**
     * Tracks and returns horizons. This may take some time, so it should not be run on the
     * event-handling thread.
     */
    public List trackHorizons() {
        // Batch tracking fills resultPatches, and buildResult then turns them into the returned
        // list.
        trackAllBatches();
        return buildResult();
    }

    /**
     * Filters patches, dropping those that largely overlap patches already accepted.
     */
    private List filterPatches(List patches) {
        // Statistics are refreshed on every patch before the sort and before cell totals and sizes
        // are read below.
        for (Iterator i = patches.iterator(); i.hasNext(); ) {
            Cluster patch = (Cluster) i.next();
            (patch).updateStatistics();
        }

        Collections.sort(patches, patchSizeOrder);

        List output = new ArrayList(patches.size());
        // For each column index, these maps hold the z values where the cells of accepted patches
        // start or end, keyed to the patch, so patches in the same column can be found by range
        // lookups rather than scanning all accepted patches.
        Map startMap = new HashMap();
        Map endMap = new HashMap();

        patchLoop:
        for (Iterator i = patches.iterator(); i.hasNext(); ) {
            Cluster patch = (Cluster) i.next();
            Set neighbours = new HashSet();

            for (Iterator j = patch.cells.entrySet().iterator(); j.hasNext(); ) {
                Map.Entry e = (Map.Entry) j.next();
                Integer columnIndex = (Integer) e.getKey();
                SampleGroup cell = (SampleGroup) e.getValue();

                // Accepted patches whose cell starts between this cell's top and its bottom plus
                // tolerance; subMap includes the lower key and excludes the upper one.
                TreeMap column = (TreeMap) startMap.get(columnIndex);
                if (column != null) {
                    Collection plus = column.subMap(new Float(cell.total.getMinFloat()),
                            new Float(cell.total.getMaxFloat() + tolerance)).values();
                    neighbours.addAll(plus);
                }

                // Accepted patches whose cell ends between this cell's top minus tolerance and its
                // bottom, which together with the lookup above gathers patches that overlap the
                // cell vertically.
                column = (TreeMap) endMap.get(columnIndex);
                if (column != null) {
                    Collection plus = column.subMap(new Float(cell.total.getMinFloat() - tolerance),
                            new Float(cell.total.getMaxFloat())).values();
                    neighbours.addAll(plus);
                }
            }

            // Counts sample positions in shared columns where both patches have a value and they
            // lie within tolerance. The count runs across all neighbours, and the patch is
            // rejected once it exceeds a third of the size; with size 10 the integer limit is 3,
            // so the fourth close sample drops it.
            int overlap = 0;
            for (Iterator j = neighbours.iterator(); j.hasNext(); ) {
                Cluster other = (Cluster) j.next();
                for (Iterator k = patch.cells.entrySet().iterator(); k.hasNext(); ) {
                    Map.Entry e = (Map.Entry) k.next();
                    Integer columnIndex = (Integer) e.getKey();
                    SampleGroup cell = (SampleGroup) e.getValue();
                    SampleGroup otherCell = (SampleGroup) other.cells.get(columnIndex);
                    if (otherCell == null) {
                        continue;
                    }

                    float[] values = cell.values;
                    float[] others = otherCell.values;
                    for (int l = 0; l < values.length; l++) {
                        float z = values[l];
                        if (Float.isNaN(z)) {
                            continue;
                        }
                        float z2 = others[l];
                        if (Float.isNaN(z2)) {
                            continue;
                        }

                        if (Math.abs(z - z2) < tolerance) {
                            overlap++;
                            if (overlap > patch.size / 3) {
                                continue patchLoop;
                            }
                        }
                    }
                }
            }

            // The accepted patch's cells are recorded so later, smaller patches are tested against
            // it.
            output.add(patch);
            for (Iterator j = patch.cells.entrySet().iterator(); j.hasNext(); ) {
                Map.Entry e = (Map.Entry) j.next();
                Integer columnIndex = (Integer) e.getKey();
                SampleGroup cell = (SampleGroup) e.getValue();

                TreeMap column = (TreeMap) startMap.get(columnIndex);
                if (column == null) {
                    column = new TreeMap();
                    startMap.put(columnIndex, column);
                }
                // A TreeMap key can hold only one patch, so a clashing start is moved upward by
                // random steps below one unit until free, and a clashing end is moved downward.
                // Both moves widen the recorded span rather than narrow it.
                float start = cell.total.getMinFloat();
                while (column.containsKey(new Float(start))) {
                    start -= Math.random();
                }
                column.put(new Float(start), patch);

                column = (TreeMap) endMap.get(columnIndex);
                if (column == null) {
                    column = new TreeMap();
                    endMap.put(columnIndex, column);
                }
                float end = cell.total.getMaxFloat();
                while (column.containsKey(new Float(end))) {
                    end += Math.random();
                }
                column.put(new Float(end), patch);
            }
        }

        return output;
    }

    /**
     * Converts patches into horizon definitions.
     */
    private List buildResult() {
        // Overlap filtering runs before ordering, so only the surviving patches are ordered and
        // sampled.
        List patches = filterPatches(resultPatches);

        patches = orderPatches(patches);

        List output = new ArrayList(patches.size());
        for (Iterator i = patches.iterator(); i.hasNext(); ) {
            Cluster patch = (Cluster) i.next();
            output.add(patch.createSampler());
        }

        return output;
    }

    /**
     * Orders patches topologically.
     */
    private List orderPatches(List patches) {
        // Patches are keyed by the low end of their weight range. On a clash the key is lowered by
        // a random step and the range is extended to include it, so later lookups using
        // weight.getMinFloat() find the same key.
        TreeMap distribution = new TreeMap();
        for (Iterator i = patches.iterator(); i.hasNext(); ) {
            Cluster patch = (Cluster) i.next();
            float w = patch.weight.getMinFloat();
            while (distribution.containsKey(new Float(w))) {
                w -= Math.random();
                (patch).weight = (patch).weight.extend(w);
            }
            distribution.put(new Float(w), patch);
        }

        Iterator it;

        // Reversed, the list runs from the highest key down, which is the order each patch is
        // compared with those keyed above it.
        List list = new ArrayList(distribution.values());
        Collections.reverse(list);

        for (Iterator j = list.iterator(); j.hasNext(); ) {
            Cluster a = (Cluster) j.next();

            // Candidates for lying below patch a are the patches with a strictly greater key; the
            // copy lets candidates be removed without touching the map.
            Collection c = new HashSet(distribution.tailMap(new Float(a.weight.getMinFloat()), false).values());
            for (it = a.cells.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry e = (Map.Entry) it.next();
                Integer columnIndex = (Integer) e.getKey();
                SampleGroup aCell = (SampleGroup) e.getValue();

                Set above = new HashSet();
                for (Iterator j1 = c.iterator(); j1.hasNext(); ) {
                    Cluster b = (Cluster) j1.next();
                    // A candidate already known to be reachable from one found earlier in this
                    // column is implied and is not tested again.
                    if (above.contains(b)) {
                        continue;
                    }

                    SampleGroup bCell = (SampleGroup) b.cells.get(columnIndex);
                    if (bCell == null) {
                        continue;
                    }
                    // A candidate whose cell ends above the top of a's cell in this column cannot
                    // lie below it.
                    if ((bCell.total.getMaxFloat() < aCell.total.getMinFloat())) {
                        continue;
                    }

                    float[] bValues = bCell.values;
                    float[] aValues = aCell.values;
                    // The first sample position where both cells have values decides: if b's z is
                    // greater there, b is recorded as below a, and everything already ordered
                    // below b is gathered so it is not tested again.
                    for (int k = 0; k < aValues.length; k++) {
                        float z = aValues[k];
                        if (Float.isNaN(z)) {
                            continue;
                        }
                        float z2 = bValues[k];
                        if (Float.isNaN(z2)) {
                            continue;
                        }

                        if (z2 > z) {
                            a.ordered.add(b);
                            collectReachable(above, b);
                            break;
                        }
                    }
                }

                // Patches reachable through an edge found in this column are removed from the
                // candidates for a's remaining columns, so they gain no redundant direct edges.
                if (!above.isEmpty()) {
                    c.removeAll(above);
                    above.clear();
                }
            }
        }

        // Each visit adds a patch to the front only after everything ordered below it, so in the
        // result every patch comes before the patches recorded in its ordered set.
        LinkedList result = new LinkedList();

        list = new ArrayList(distribution.values());
        Collections.reverse(list);

        for (Iterator j = list.iterator(); j.hasNext(); ) {
            Cluster patch = (Cluster) j.next();
            topologicalVisit(patch, result);
        }

        return result;
    }

    /**
     * Collects all patches connected upwards to a given patch.
     */
    private void collectReachable(Set above, Cluster patch) {
        // The set is both the result and the visited marker, so a patch reached along two paths is
        // only expanded once.
        if (above.contains(patch)) {
            return;
        }

        above.add(patch);
        for (Iterator i = patch.ordered.iterator(); i.hasNext(); ) {
            Cluster other = (Cluster) i.next();
            collectReachable(above, other);
        }
    }

    /**
     * Visits a patch and its dependents in an topological search.
     */
    private void topologicalVisit(Cluster patch, LinkedList order) {
        // The locked flag marks patches already visited, so each patch is added to the order at
        // most once.
        if ((patch).locked) {
            return;
        }

        patch.locked = true;
        for (Iterator i = patch.ordered.iterator(); i.hasNext(); ) {
            Cluster other = (Cluster) i.next();
            topologicalVisit(other, order);
        }

        order.addFirst(patch);
    }

    /**
     * Tracks horizons by considering each batch of samples in turn. Expanding each horizon as far
     * as possible within the current batch.
     */
    private void trackAllBatches() {
        for (int i = 0; i < batchCount; i++) {
            trackBatch(i);
        }
    }

    /**
     * Tracks horizons within the next batch of samples.
     */
    private void trackBatch(int batchNumber) {
        // Progress is reset to the start of this batch's share of totalWorkUnits, which is two
        // units per block for each earlier batch.
        workDone = 2 * batchNumber * blockCount;

        // For batchSize 84 and startIndex 0, batch 1 covers samples 84 up to but not including
        // 168.
        int first = startIndex + batchNumber * (batchSize);
        int last = first + (batchSize);

        // cells within the batch are slightly larger in sample time than times
        // represented as array elements, due to the interval either side of
        // each sample integer. ie. in a batch covering samples 100 to 109, the
        // cell may represent z from 99.5 to 109.5
        float minZ = zAxis.valueAtIndex(first) - sampleInterval / 2;
        // maxZ is the bottom edge of the batch's cells, batchSize sample intervals below minZ.
        float maxZ = minZ + sampleInterval * (batchSize);

        // The patches and boundary-crossing links saved during the previous batch become this
        // batch's carried-over state, and new empty collections collect what this batch hands on.
        previousPatches = pendingPatches;
        pendingPatches = new ArrayList();

        previousLinks = currentLinks;
        currentLinks = new TreeSet(correlationOrder);

        // Correlation must come first because it fills pendingLinks, which sets the progress share
        // per link. Retiring comes before assignLinks so closedPatches is filled when the
        // carried-over links are matched to patches.
        correlateBlocks(first, last, maxZ);
        // Links carried from the previous batch are counted too, because assignLinks moves them
        // into pendingLinks and merges them within this batch.
        workPerLink = (float) blockCount / (pendingLinks.size() + previousLinks.size());
        mergeLinks();
        retirePatches(minZ, maxZ);
        assignLinks();

        // Patches still active after the carried-over links are merged are kept as results only if
        // retirePatches pinned them and they are large enough; all active patches are then dropped
        // before the next batch.
        for (Iterator i = activePatches.iterator(); i.hasNext(); ) {
            Cluster patch = (Cluster) i.next();
            if ((patch).pinned && (patch).size >= minPatchSize) {
                resultPatches.add(patch);
            }
        }

        activePatches.clear();
    }

    /**
     * Retires patches against the time range minZ to maxZ. Patches lying entirely within the
     * range are completed and, if large enough, added to the results. Patches reaching beyond the
     * range are trimmed to it and kept for linking with the neighbouring batches.
     */
    private void retirePatches(float minZ, float maxZ) {
        for (Iterator i = activePatches.iterator(); i.hasNext(); ) {
            Cluster patch = (Cluster) i.next();

            // A patch lying wholly above or below the batch is no longer active here.
            if ((patch).weight.getMaxFloat() <= minZ
                    || (patch).weight.getMinFloat() > maxZ) {
                i.remove();
                continue;
            }

            // A patch lying wholly inside the batch is complete: it is pinned, kept as a result
            // when it reaches minPatchSize, and removed from the active set.
            if ((patch).weight.getMinFloat() > minZ
                    && (patch).weight.getMaxFloat() <= maxZ) {
                i.remove();
                (patch).pinned = true;
                if ((patch).size >= minPatchSize) {
                    resultPatches.add(patch);
                }
                continue;
            }

            // A patch that ends within the batch but reaches above it is pinned and stays active,
            // so it can be output after assignLinks merges it.
            if ((patch).weight.getMaxFloat() <= maxZ) {
                (patch).pinned = true;
                if ((patch).weight.getMinFloat() > minZ) {
                    continue;
                }
            }

            // Patches reaching above the batch are offered to assignLinks for matching
            // carried-over points, and patches reaching below are carried into the next batch.
            if ((patch).weight.getMinFloat() <= minZ) {
                closedPatches.add(patch);
            }
            if ((patch).weight.getMaxFloat() > maxZ) {
                pendingPatches.add(patch);
            }

            // The keys are copied because cells are removed from the map while looping.
            ArrayList cells = new ArrayList((patch).cells.keySet());
            for (Iterator j = cells.iterator(); j.hasNext(); ) {
                Integer cellIndex = (Integer) j.next();
                SampleGroup cell = (SampleGroup) (patch).cells.get(cellIndex);

                // Cells wholly outside the batch are dropped and their sample count is taken off
                // the patch size.
                if (cell.total.getMaxFloat() <= minZ
                        || cell.total.getMinFloat() > maxZ) {
                    (patch).cells.remove(cellIndex);
                    (patch).size -= (cell).count;
                    continue;
                }

                if (cell.total.getMinFloat() > minZ
                        && cell.total.getMaxFloat() <= maxZ) {
                    continue;
                }

                // In a cell straddling a batch edge, each sample outside the range becomes NaN
                // with zero weight, and the cell count and patch size drop by one per sample. A
                // cell left with no samples is removed. Otherwise its total, and after all cells
                // the patch's weight range, are cut down to minZ through maxZ.
                float[] values = cell.values;
                for (int k = 0; k < values.length; k++) {
                    if (values[k] <= minZ
                            || values[k] > maxZ) {
                        values[k] = Float.NaN;
                        cell.weights[k] = 0;
                        (cell).count--;
                        (patch).size--;
                    }
                }
                if (cell.count == 0) {
                    (patch).cells.remove(cellIndex);
                    continue;
                }

                (cell).total = (cell).total.intersect(new Range2(minZ, maxZ));
            }

            (patch).weight = (patch).weight.intersect(new Range2(minZ, maxZ));
        }
    }

    /**
     * Correlates points within the current batch of samples. Fills the pendingLinks field with new
     * links.
     */
    private void correlateBlocks(int first, int last, float maxZ) {
        // Block bounds are clipped to the index range taken from the clip shape.
        for (int bx = firstBlockX; bx <= lastBlockX; bx++) {
            for (int by = firstBlockY; by <= lastBlockY; by++) {
                int minX = Math.max(minXIndex, blockGrid.blockStartX(bx));
                int maxX = Math.min(maxXIndex, blockGrid.blockStartX(bx + 1) - 1);
                int minY = Math.max(minYIndex, blockGrid.blockStartY(by));
                int maxY = Math.min(maxYIndex, blockGrid.blockStartY(by + 1) - 1);

                // A column is linked only once its right and lower neighbours have been extracted.
                // Linking therefore stops one column and row short of the block's far edges and
                // starts one before its near edges, and the last block in each axis reaches one
                // past its edge so nothing is left unlinked.
                extractBlockTraces(minX, maxX, minY, maxY, first, last);
                linkCells(minX - 1,
                        (bx == lastBlockX) ? maxX + 1 : maxX - 1,
                        minY - 1,
                        (by == lastBlockY) ? maxY + 1 : maxY - 1,
                        maxZ);

                // One work unit per block; the value reported is a percentage of totalWorkUnits.
                progressListener.setValueNotify(
                        new Integer((int) (100 * (++workDone) / totalWorkUnits)));
            }
        }
    }

    /**
     * Extracts traces from the block and finds points of extrema.
     */
    private void extractBlockTraces(int minX, int maxX, int minY, int maxY, int first, int last) {
        // Traces are read from one batch above to one batch below, clamped to the axis, so
        // correlation kernels near batch edges have data. For first 84, last 168 and batchSize 84
        // this reads samples 0 up to 252.
        int top = Math.max(0, first - batchSize);
        int bottom = Math.min(last + batchSize, zAxis.getSize());
        // The z window for extrema is further limited to the tracked index range.
        float minZ = zAxis.valueAtIndex(Math.max(top, this.startIndex));
        float maxZ = zAxis.valueAtIndex(Math.min(bottom - 1, this.endIndex));

        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                ThreadInterruptGuard.checkInterrupted();

                float minT = minZ;
                float maxT = maxZ;

                // Columns whose world position lies outside the clip shape are skipped.
                if (clipArea != null) {
                    Point2D.Float p = new Point2D.Float(volume.getXAxis().valueAtIndex(x),
                            volume.getYAxis().valueAtIndex(y));
                    if (!clipArea.contains(p)) {
                        continue;
                    }
                }

                if (topSurface != null) {
                    float z = (float) topSurface.valueAt(x, y);
                    // A column whose top surface is missing or below the read window is skipped.
                    if (Float.isNaN(z) || z > maxZ) {
                        continue;
                    }

                    // The top limit snaps down to the sample at or above the surface; a surface
                    // above the first sample gives a negative index and the column is skipped.
                    int i = volume.getZAxis().floorIndex(z);
                    if (i < 0) {
                        continue;
                    }

                    minT = Math.max(minZ, zAxis.valueAtIndex(i));
                }

                if (bottomSurface != null) {
                    float z = (float) bottomSurface.valueAt(x, y);
                    if (Float.isNaN(z) || z < minZ) {
                        continue;
                    }

                    // The bottom limit uses the nearest sample to the surface, never below the
                    // read window.
                    int i = volume.getZAxis().roundIndex(z);
                    maxT = Math.min(maxZ, zAxis.valueAtIndex(i));
                }

                if (maxT <= minT) {
                    continue;
                }

                Grid2D fullTrace = volume.getTrace(x, y);
                if (fullTrace == null) {
                    continue;
                }

                // Values are taken from the same clamped window, and the sub-axis built from it
                // gives the trace z positions that match those values.
                int n = bottom - top;
                float[] values = fullTrace.getRowFloats(top, n);
                if (values == null) {
                    continue;
                }
                if (!VectorMath.containsNumber(values)) {
                    continue;
                }

                com.valrinix.experimental.sample.SampledAxis zClip = fullTrace.getBase().subAxisIndex(top, n);
                Grid2D trace = FloatSeries.fromValues(zClip, fullTrace.getDomain(), values);

                // Peaks and troughs share one map keyed by time. Any type other than Trough
                // collects peaks and any type other than Peak collects troughs, so a type that is
                // neither collects both.
                TreeMap peaks = new TreeMap();
                if (extremumType != ExtremumType.Trough) {
                    collectExtrema(x, y, trace, peaks, minT, maxT, true);
                }
                if (extremumType != ExtremumType.Peak) {
                    collectExtrema(x, y, trace, peaks, minT, maxT, false);
                }

                // Only columns with at least one extremum are stored, so missing keys mean nothing
                // to link.
                if (!peaks.isEmpty()) {
                    pointsByCell.put(new GridKey(x, y), peaks);
                }
            }
        }
    }

    /**
     * Assigns new links to active and closed patches.
     */
    private void assignLinks() {
        // Each link saved from the previous batch crosses its bottom edge; the endpoint with the
        // greater time lies below that edge, inside this batch.
        Set todo = new HashSet();
        for (Iterator i = previousLinks.iterator(); i.hasNext(); ) {
            HorizonSegment link = (HorizonSegment) i.next();
            todo.add((HorizonSegment.getStart(link)).time > (HorizonSegment.getEnd(link)).time
                    ? HorizonSegment.getStart(link) : HorizonSegment.getEnd(link));
        }

        pointLoop:
        for (Iterator i = todo.iterator(); i.hasNext(); ) {
            HorizonPoint aPoint = (HorizonPoint) i.next();

            // Patch cells are keyed by block id and indexed within the block by cell index. A
            // point is tied to the first closed patch that holds exactly its time at that
            // position, so re-merging its link joins the existing patch instead of starting a new
            // one.
            Integer cellIndex = blockGrid.blockId(aPoint.inline, aPoint.crossline);
            int i0 = blockGrid.cellIndex(aPoint.inline, aPoint.crossline);

            for (Iterator j = closedPatches.iterator(); j.hasNext(); ) {
                Cluster patch = (Cluster) j.next();
                SampleGroup cell = (SampleGroup) patch.cells.get(cellIndex);
                if (cell == null) {
                    continue;
                }

                if (cell.values[i0] == aPoint.time) {
                    aPoint.horizon = patch;
                    continue pointLoop;
                }
            }
        }

        todo.clear();

        // The carried-over links are queued again and the carried-over patches made active, then
        // merged so patches from the previous batch are joined with those built in this batch.
        closedPatches.clear();
        pendingLinks.addAll(previousLinks);
        previousLinks.clear();
        activePatches.addAll(previousPatches);
        previousPatches.clear();

        mergeLinks();
    }

    /**
     * Links points between adjacent cells. Fills the pendingLinks field with new links.
     */
    private void linkCells(int minX, int maxX, int minY, int maxY, float maxZ) {
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                ThreadInterruptGuard.checkInterrupted();

                // The column is removed so it is linked only once. Its neighbours below, to the
                // right and diagonally stay in the map for their own passes.
                TreeMap a = (TreeMap) pointsByCell.remove(new GridKey(x, y));
                TreeMap b = (TreeMap) pointsByCell.get(new GridKey(x, y + 1));
                TreeMap c = (TreeMap) pointsByCell.get(new GridKey(x + 1, y));
                TreeMap d = (TreeMap) pointsByCell.get(new GridKey(x + 1, y + 1));

                // The three pairings from this column plus the one between the lower and right
                // neighbours cover both diagonals of the square of four columns.
                pairPoints(a, c, maxZ);
                pairPoints(a, b, maxZ);
                pairPoints(a, d, maxZ);
                pairPoints(b, c, maxZ);

                // Once this column's pairings are done its points no longer need their trace data,
                // so the reference is cleared.
                if (a != null) {
                    for (Iterator i = a.values().iterator(); i.hasNext(); ) {
                        HorizonPoint p = (HorizonPoint) i.next();
                        p.trace = null;
                    }
                }
            }
        }
    }

    /**
     * Determines correlations between points and adds these to the pendingLinks field.
     */
    private void pairPoints(TreeMap top, TreeMap bottom, float maxZ) {
        if (top == null || top.isEmpty() || bottom == null || bottom.isEmpty()) {
            return;
        }

        // These sets hold the points still free to take a link in this pairing; each point takes
        // at most one.
        Set a = new HashSet(top.values());
        Set b = new HashSet(bottom.values());
        Set correlations = new HashSet();

        for (Iterator i = a.iterator(); i.hasNext(); ) {
            HorizonPoint p1 = (HorizonPoint) i.next();
            // Candidates lie within searchWindow of the point's time, excluding the upper bound,
            // and must have the same polarity flag.
            for (Iterator j = bottom.subMap(new Float(p1.time - searchWindow),
                    new Float(p1.time + searchWindow)).values().iterator(); j.hasNext(); ) {
                HorizonPoint p2 = (HorizonPoint) j.next();
                if (p1.flipped != p2.flipped) {
                    continue;
                }
                correlations.add(new HorizonSegment(correlate(p1, p2), p1, p2));
            }
        }

        for (Iterator i = b.iterator(); i.hasNext(); ) {
            HorizonPoint p1 = (HorizonPoint) i.next();
            for (Iterator j = top.subMap(new Float(p1.time - searchWindow),
                    new Float(p1.time + searchWindow)).values().iterator(); j.hasNext(); ) {
                HorizonPoint p2 = (HorizonPoint) j.next();
                if (p2.flipped != p1.flipped) {
                    continue;
                }
                // A segment over the same two points is built with value 0 and looked up in
                // correlations before correlating, so pairs already found from the top side are
                // skipped.
                HorizonSegment reverse = new HorizonSegment(0, p2, p1);
                if (correlations.contains(reverse)) {
                    continue;
                }
                correlations.add(new HorizonSegment(correlate(p2, p1), p2, p1));
            }
        }

        // Only links reaching minCorrelation are kept, sorted by correlationOrder.
        TreeSet list = new TreeSet(correlationOrder);
        for (Iterator i = correlations.iterator(); i.hasNext(); ) {
            HorizonSegment link = (HorizonSegment) i.next();
            if (HorizonSegment.getValue(link) >= minCorrelation) {
                list.add(link);
            }
        }

        // Links are taken greedily in correlationOrder; a link is accepted only if both its points
        // are still free. Accepted links raise each endpoint's rank, the count of links still to
        // be merged for it.
        while (!(list.isEmpty()) && !a.isEmpty() && !b.isEmpty()) {
            HorizonSegment link = (HorizonSegment) list.first();
            list.remove(link);

            if (a.remove(HorizonSegment.getStart(link)) && b.remove(HorizonSegment.getEnd(link))) {
                pendingLinks.add(link);
                ++(HorizonSegment.getStart(link)).rank;
                ++(HorizonSegment.getEnd(link)).rank;

                // A link with one end at or above maxZ and the other below it crosses the batch
                // bottom, so it is also saved for the next batch to reconnect.
                if (((HorizonSegment.getStart(link)).time <= maxZ && (HorizonSegment.getEnd(link)).time > maxZ)
                        || ((HorizonSegment.getEnd(link)).time <= maxZ && (HorizonSegment.getStart(link)).time > maxZ)) {
                    currentLinks.add(link);
                }
            }
        }
    }

    /**
     * Processes the pendingLinks field, forming patches.
     */
    private void mergeLinks() {
        while (!pendingLinks.isEmpty()) {
            ThreadInterruptGuard.checkInterrupted();

            // Links are merged in correlationOrder, so the first link to reach a point decides
            // which patch it joins first.
            HorizonSegment link = (HorizonSegment) pendingLinks.first();
            pendingLinks.remove(link);

            joinPatches(HorizonSegment.getStart(link), HorizonSegment.getEnd(link));
            releasePoint(HorizonSegment.getStart(link));
            releasePoint(HorizonSegment.getEnd(link));

            // Each merged link adds its share of the batch's link work units.
            progressListener.setValueNotify(
                    new Integer((int) (100 * (workDone += workPerLink) / totalWorkUnits)));
        }
    }

    /**
     * Releases a point if it no longer contributes to the workingset.
     */
    private void releasePoint(HorizonPoint point) {
        // When every link through a point has been merged, the point is released from its patch's
        // member set.
        if (--point.rank == 0) {
            pointsByCell.remove(point);
            if (point.horizon != null) {
                point.horizon.members.remove(point);
            }
        }
    }

    /**
     * Joins two points, creating a new patch if necessary.
     */
    private void joinPatches(HorizonPoint a, HorizonPoint b) {
        Cluster av = a.horizon;
        Cluster bv = b.horizon;

        // Two points already in the same patch need nothing; two different patches are merged into
        // the first.
        if (av != null && bv != null) {
            if (av == bv) {
                return;
            }
            av.merge(bv);
        } else if (av == null && bv == null) {
            Cluster join = newPatch();
            join.addPoint(a);
            join.addPoint(b);
        } else {
            // one null, one not - simply use non-null owner
            if (av == null) {
                bv.addPoint(a);
            } else {
                av.addPoint(b);
            }
        }
    }

    /**
     * Creates a new patch.
     */
    private Cluster newPatch() {
        Cluster newPatch = new Cluster(this);
        activePatches.add(newPatch);
        return newPatch;
    }

    /**
     * Seeks peaks or troughs within a trace that lie between minZ and maxZ.
     */
    private void collectExtrema(int xIndex, int yIndex, Grid2D trace, TreeMap points,
            float minZ, float maxZ, boolean forPeaks) {
        // Every sample index is tested, and an extremum is kept only when its interpolated
        // position p.x lies within minZ to maxZ inclusive.
        int n = trace.size();
        List list = new ArrayList(n / 5);

        for (int i = 0; i < n; i++) {
            if (Extrema.isLocalExtremum(trace, i, forPeaks)) {
                SamplePoint p = Extrema.extremumPoint(trace, i, forPeaks);
                if (p.x >= minZ && p.x <= maxZ) {
                    list.add(p);
                }
            }
        }

        registerPoints(xIndex, yIndex, trace, points, list, forPeaks);
    }

    /**
     * Creates a point for each extremum and adds it to the map, keyed by its time.
     */
    private void registerPoints(int xIndex, int yIndex, Grid2D trace, TreeMap points, List extrema,
            boolean isPeak) {
        for (Iterator i = extrema.iterator(); i.hasNext(); ) {
            SamplePoint p = (SamplePoint) i.next();
            // Points are keyed by their interpolated time p.x, so an extremum at the same time
            // replaces the earlier entry.
            HorizonPoint data = new HorizonPoint(this, xIndex, yIndex, p.x, p.y, isPeak);
            points.put(new Float(p.x), data);
        }
    }

    /**
     * Correlates two points.
     */
    private float correlate(HorizonPoint top, HorizonPoint bottom) {
        // findPeak searches up to searchLagSamples lags over the full kernel with the tracker's
        // weights; no result scores zero.
        float[] params = SignalMath.findPeak(searchLagSamples, top.trace, bottom.trace, 0,
                kernelSize - 1, 0, weights);
        if (params == null) {
            return 0;
        }

        // The shift is the difference of the points' fractional offsets plus one sample interval
        // per lag away from the search centre. For interval 4, 3 lags, params[0] 2.5 and fractions
        // 0.1 and 0.4 below and above, it is -0.3 + 4 * 0.5 = 1.7.
        float travelTime =
                (bottom.fraction - top.fraction)       // relative sample time
                        + sampleInterval       // full sample
                        * (searchLagSamples - params[0]);   // samples phase shifted

        // Shifts beyond searchWindow score zero, so such pairs fail any positive minCorrelation.
        if (travelTime > searchWindow) {
            return 0;
        }

        // The peak value is normalised by the geometric mean of the two points' amplitudes.
        return (float) (params[1] / Math.sqrt(top.amplitude * bottom.amplitude));
    }

  // Accessors in the form the callers use.
  static Set getActivePatches(HorizonTracker2 self) {
    // The live set is returned, not a copy, so changes made through it affect tracking.
    return self.activePatches;
  }
  static VolumeGrid getBlockGrid(HorizonTracker2 self) {
    return self.blockGrid;
  }
  static Volume3D getVolume(HorizonTracker2 self) {
    return self.volume;
  }
  static float[] getWeights(HorizonTracker2 self) {
    // The live weights array is returned, and correlate uses the same array.
    return self.weights;
  }
  static Series getXAxis(HorizonTracker2 self) {
    return self.xAxis;
  }
  static Series getYAxis(HorizonTracker2 self) {
    return self.yAxis;
  }
  static Series getZAxis(HorizonTracker2 self) {
    return self.zAxis;
  }
  static int getHalfWidth(HorizonTracker2 self) {
    return self.halfWidth;
  }
  static int getKernelSize(HorizonTracker2 self) {
    return self.kernelSize;
  }
}
