/*
 * Produces the intersection list of one IntersectionSource as the PooledBatchTask result: compute
 * returns getItems, which passes the stored source to the static
 * IntersectionSource.getIntersections, while the executor and change sources go to the superclass
 * unchanged.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.PooledBatchTask;

import java.util.List;
import java.util.concurrent.ExecutorService;

// Computes the list of intersections of its source.
class ItemListProvider extends PooledBatchTask {
    final IntersectionSource source;

    ItemListProvider(IntersectionSource intersectionsource, ExecutorService executorservice, ChangeSource achangesource[]) {
        super(executorservice, achangesource);
        source = intersectionsource;
    }

    protected List getItems() {
        return IntersectionSource.getIntersections(source);
    }

    @Override
    protected Object compute() {
        return getItems();
    }
}
