/*
 * Accepts a node only when the legend panel's third filter accepts it and the node is not ready;
 * accepts casts its argument, so a non-node object throws ClassCastException.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.filter.Criterion;

class VisibleItemFilter implements Criterion
{
    final LegendPanel owner;

    VisibleItemFilter(LegendPanel sendParent)
    {
        owner = sendParent;
    }

    public boolean isVisible(RockNode candidate)
    {
        return LegendPanel.getThirdFilter(owner).accepts(candidate) && !candidate.isReady();
    }

    @Override
    public boolean accepts(Object object)
    {
        return isVisible((RockNode) object);
    }
}
