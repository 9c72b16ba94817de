/*
 * Merges a list of ranges into one enclosing range, skipping null or invalid entries, and pads the
 * result with expand(5). If nothing valid is collected, it falls back to the owner's stored name
 * range, or to -1..1 when that is unset.
 */
package com.valrinix.viz;

import com.valrinix.util.Range2;
import com.valrinix.util.RangeAccumulator;

import fj.F;

import java.util.List;

class BoundsCollector implements F<List<Range2>, Range2> {

  final ChartDataset owner;

  BoundsCollector(ChartDataset owner) {
    this.owner = owner;
  }

  public Range2 bounds(List<Range2> rs) {
    final boolean debug = ChartDataset.debugMode;

    // Degenerate case
    if (rs == null || rs.size() == 0) return null;

    final RangeAccumulator acc = new RangeAccumulator();
    for (Range2 r : rs) {
      if (r != null && r.isValid()) {
        acc.addRange(r);
      }
      // In debug mode the loop stops after the first element, whether or not that element was
      // added.
      if (debug) break;
    }

    Range2 acc_ = acc.toRange();
    if (!acc_.isValid()) {
      return (owner.nameState.range.isUnset()) ? new Range2(-1.0, 1.0) :
          (Range2) owner.nameState.range.getValue();
    } else {
      return acc_.expand(5d);
    }
  }

  @Override
  public Range2 f(List<Range2> a) {
    return bounds(a);
  }
}
