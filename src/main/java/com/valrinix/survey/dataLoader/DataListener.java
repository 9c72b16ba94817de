/*
 * Declares the callbacks a listener gets when an AbstractDataLoader element is added, removed,
 * changed, selected, enabled, disabled, moved, renamed, shown or hidden, or moved to a new index.
 * Only the index callback passes an extra value: the new position.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.Visitable;

public interface DataListener extends Visitable
{
  void onItemAdded(AbstractDataLoader element);

  void onItemRemoved(AbstractDataLoader element);

  void onItemChanged(AbstractDataLoader element);

  void onItemSelected(AbstractDataLoader element);

  void onItemEnabled(AbstractDataLoader element);

  void onItemDisabled(AbstractDataLoader element);

  void onItemMoved(AbstractDataLoader element);

  void onItemRenamed(AbstractDataLoader element);

  void onItemVisible(AbstractDataLoader element);

  void onItemIndexChanged(AbstractDataLoader element, int position);

  void onItemHidden(AbstractDataLoader element);
}
