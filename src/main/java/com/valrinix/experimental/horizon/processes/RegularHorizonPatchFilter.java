/*
 * Groups the grid's non-NaN cells into clusters of cells joined along either axis, then returns a
 * grid of the same axes and range that keeps the values only of clusters with at least
 * minClusterSize cells, with every other cell NaN. The scan goes row by row over x and along each
 * row over y, and each cell is stored as an IndexRange whose start is x and whose end is y.
 */
package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Series;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RegularHorizonPatchFilter {

    private final DataVolume grid;
    private final Series xAxis;
    private final Series yAxis;
    private final int minClusterSize;
    private final int rowCount;
    private final int columnCount;
    private final Set clusters = new HashSet();

    public RegularHorizonPatchFilter(final DataVolume _grid, final int _minClusterSize) {
        grid = _grid;
        minClusterSize = _minClusterSize;
        xAxis = grid.getXAxis();
        yAxis = grid.getYAxis();
        rowCount = xAxis.size();
        columnCount = yAxis.size();
    }

    public DataVolume process() {
        float[][] values = new float[rowCount][columnCount];
        // Holds the cluster of each column in the previous row; it stays null after a row with no
        // values, so the next row has nothing to join.
        RecordList prevClusters[] = null;

        for (int x = 0; x < rowCount; x++) {
            RecordList prev = null;
            RecordList newClusters[] = null;

            for (int y = 0; y < columnCount; y++) {
                values[x][y] = Float.NaN;
                float z = grid.floatValueAt(x, y);

                if (Float.isNaN(z)) {
                    prev = null;
                    continue;
                }

                // A NaN cell resets prev, so each unbroken run of values along y starts its own
                // cluster.
                if (prev == null) {
                    if (newClusters == null) {
                        newClusters = new RecordList[columnCount];
                    }

                    prev = new RecordList();
                    clusters.add(prev);
                }

                prev.add(new IndexRange(x, y));
                newClusters[y] = prev;

                // Joins the current run to the cluster directly above it. For example, cells
                // (0,0), (0,1) and (1,1) end as one cluster of three.
                if (prevClusters != null) {
                    RecordList prevY = prevClusters[y];

                    if (prevY != null && prevY !=prev) {
                        prev = mergeClusters(prev, prevY, newClusters, prevClusters);
                    }
                }
            }

            prevClusters = newClusters;
        }

        for (Iterator iter = clusters.iterator(); iter.hasNext();) {
            RecordList cluster = (RecordList)iter.next();

            // Clusters below the limit are left as NaN in the output.
            if (cluster.getEntries().size() < minClusterSize)
                continue;

            for (Iterator iterator = cluster.getEntries().iterator(); iterator.hasNext();) {
                IndexRange range = (IndexRange)iterator.next();
                int x = range.getStart();
                int y = range.getEnd();
                values[x][y] = grid.floatValueAt(x, y);
            }
        }

        return ArraySample2D.create(xAxis, yAxis, grid.getRange(), values);
    }

    private RecordList mergeClusters(RecordList prevX, RecordList prevY, RecordList[] newClusters, RecordList prevClusters[]) {
        if (prevX.getEntries().size() < prevY.getEntries().size()) {
            return mergeClusters(prevY, prevX, newClusters, prevClusters);
        }

        // The smaller cluster is folded into the larger and dropped from the set, and both row
        // arrays are rewritten so later columns find the merged list.
        prevX.addAll(prevY);
        clusters.remove(prevY);

        for (int i = 0; i < columnCount; i++) {
            if (newClusters[i] == prevY) {
                newClusters[i] = prevX;
            }

            if (prevClusters[i] == prevY) {
                prevClusters[i] = prevX;
            }
        }

        return prevX;
    }
}
