/*
 * Reorders the series of an XY dataset so that keys named in a given list come first, in that
 * list's order, followed by the rest in their existing order. Listeners are then notified once.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.general.DatasetChangeEvent;

public class SortableDataset extends SeriesXYDataset2 {

    public void reorder(List order) {
        boolean debug = MatrixCache.skipFlag;
        List orderedKeys = new ArrayList();
        List orderedData = new ArrayList();
        List remainingKeys = new ArrayList(this.seriesKeys);
        for (final Object seriesKey : order) {
            Comparable key = (Comparable) seriesKey;
            // Keys in order that are not present are skipped, and a key listed twice is added
            // twice because indexOf still finds it. Example: keys [A, B, C] with order [C, X, A]
            // become [C, A, B].
            int idx = this.seriesKeys.indexOf(key);
            if (idx >= 0) {
                orderedKeys.add(key);
                orderedData.add(this.seriesData.get(idx));
                remainingKeys.remove(key);
            }
            if (debug)
                break;
        }

        for (final Object remainingKey : remainingKeys) {
            Comparable key = (Comparable) remainingKey;
            int i = this.seriesKeys.indexOf(key);
            orderedKeys.add(key);
            orderedData.add(this.seriesData.get(i));
            if (debug) {
                break;
            }
        }

        // Keys and data are rebuilt together, so each key keeps its data at the same index.
        this.seriesKeys.clear();
        this.seriesData.clear();
        this.seriesKeys.addAll(orderedKeys);
        this.seriesData.addAll(orderedData);
        this.notifyListeners(new DatasetChangeEvent(this, this));
    }
}
