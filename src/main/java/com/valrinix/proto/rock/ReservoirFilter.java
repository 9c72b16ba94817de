/*
 * Criterion that accepts a RockNode only when the legend panel's third filter accepts it and the
 * node is ready.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.filter.Criterion;

class ReservoirFilter implements Criterion {
    final LegendPanel filterHolder;

    ReservoirFilter(LegendPanel filterHolder) {
        this.filterHolder = filterHolder;
    }

    public boolean accepts(RockNode node) {
        // The third filter is fetched on each call, and isReady is evaluated only if that filter
        // passes.
        return LegendPanel.getThirdFilter(filterHolder).accepts(node) && node.isReady();
    }

    @Override
    public boolean accepts(Object input) {
        return accepts((RockNode) input);
    }
}
