package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.util.ObservableValue;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Works out each cell (key, x, z) of a set of section grids once, x along the grid series and z along the key's
 * section series; subclasses say in {@link #matches} whether the cell changed.
 */
public abstract class HorizonSource extends NotifyingMatcher {
    final Series grid;
    final Map sectionGrids;
    final Map parameters;
    final ObservableValue progress;
    final int width;
    final int totalCount;
    final AtomicReference failure = new AtomicReference();
    final AtomicInteger processed = new AtomicInteger();
    private final Map done = new HashMap();

    protected HorizonSource(Series grid, Map sectionGrids, Map parameters, ObservableValue changed, ObservableValue progress) {
        super(changed);
        this.grid = grid;
        this.sectionGrids = sectionGrids;
        this.parameters = parameters;
        this.progress = progress;
        this.width = grid.size();
        int count = 0;
        for (Iterator i = sectionGrids.values().iterator(); i.hasNext();)
            count += width * ((Series) i.next()).size();
        this.totalCount = count;
    }

    /** Works the cell out unless it was already, and says whether it changed. */
    protected boolean compute(String key, int x, int z) {
        BitSet cells;
        synchronized (done) {
            cells = (BitSet) done.get(key);
            if (cells == null) done.put(key, cells = new BitSet());
        }
        synchronized (cells) {
            int cell = x * ((Series) sectionGrids.get(key)).size() + z;
            if (cells.get(cell)) return false;
            cells.set(cell);
        }
        processed.incrementAndGet();
        return acceptAndNotify(key, x, z);
    }

    /** Works out what the cell needs, then the cell. */
    protected boolean visitNeighbours(String key, int x, int z) {
        return compute(key, x, z);
    }

    boolean loadSample(String key, int x, int z) {
        return visitNeighbours(key, x, z);
    }

    protected Runnable createTask(String key, VolumeGrid grid, int start, int end, CountDownLatch latch) {
        return new LoadSampleTask(this, key, grid, start, end, latch);
    }
}
