/*
 * Accepts a RockNode only when it is expanded and its width is above 4; accepts casts its
 * argument, so any other object throws ClassCastException.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.filter.Criterion;

class ActiveNodeFilter implements Criterion
{
    final LegendPanel owner;

    ActiveNodeFilter(final LegendPanel owner)
    {
        this.owner = owner;
    }

    public boolean acceptActive(final RockNode node)
    {
        return node.isExpanded() && node.getWidth() > 4;
    }

    @Override
    public boolean accepts(final Object item)
    {
        return this.acceptActive((RockNode)item);
    }
}
