/*
 * Accepts only nodes that pass the legend panel's primary filter and are not ready. Any object
 * that is not a RockNode fails the cast with ClassCastException.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.filter.Criterion;

class NonReservoirFilter
  implements Criterion
{
  final LegendPanel owner;

  NonReservoirFilter(LegendPanel owner)
  {
    this.owner = owner;
  }

  public boolean accepts(RockNode item) {
    return (LegendPanel.getPrimaryFilter(this.owner).accepts(item)) && (!item.isReady());
  }

  @Override
  public boolean accepts(Object o)
  {
    return accepts((RockNode)o);
  }
}
