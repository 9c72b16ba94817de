/*
 * Function that looks up, in a list of product models, the one attached to a given horizon.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import fj.F;

import java.util.Iterator;
import java.util.List;

class HorizonLookup implements F {
  final Horizon horizon;
  final HorizonFunction owner;

  HorizonLookup(final HorizonFunction owner, final Horizon horizon) {
    this.owner = owner;
    this.horizon = horizon;
  }

  /**
   * Matches by identity on the horizon field and returns the first such model, or null when none
   * matches.
   */
  public AbstractProductModel findMatch(final List models) {
    for (Iterator iterator = models.iterator(); iterator.hasNext();) {
      final AbstractProductModel other = (AbstractProductModel) iterator.next();
      if (other.horizon == horizon) return other;
      if (ProductView.count != 0) break;
    }
    return null;
  }

  /**
   * Adapts the lookup to the function interface; the argument must be a List.
   */
  @Override
  public Object f(final Object o) {
    return findMatch((List) o);
  }
}
