/*
 * A Thunk recomputed from the given change sources, yielding a pair of ranges: Y first, then X,
 * both null under autoScale. Recomputation is suppressed while the owner is updating.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.Range2;

import fj.P;
import fj.P2;

class RangeProvider extends com.valrinix.util.Thunk {
  final DataViewModel owner;

  RangeProvider(DataViewModel owner, com.valrinix.util.ChangeSource[] sources) {
    super(sources);
    this.owner = owner;
  }

  @Override
  protected boolean isSuppressed() {
    return DataViewModel.isUpdating(owner);
  }

  protected P2 createRange() {
    return P.p(owner.autoScale ? null : new Range2((Comparable) owner.minY.getValue(), (Comparable) owner.maxY.getValue()),
        owner.autoScale ? null : new Range2((Comparable) owner.minX.getValue(), (Comparable) owner.maxX.getValue()));
  }

  @Override
  protected Object compute() {
    return createRange();
  }
}
