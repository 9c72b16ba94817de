package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;

/**
 * A supplier which reports if the selection model is ready: not busy, with a
 * known mode and a shape that is not <code>null</code>.
 */
class ValidityCheckSupplier extends com.valrinix.util.Thunk
{

  final SeismicSelectionModel owner;

  ValidityCheckSupplier(SeismicSelectionModel sm, ChangeSource ... producers)
  {
    super(producers);
    owner = sm;
  }
  
  protected Boolean computeValidity()
  {
    return !owner.isBusy() && owner.getMode() != ViewMode.UNKNOWN && owner.getShape() != null;
  }
  
  @Override
  protected Object compute()
  {
    return computeValidity();
  }
  
}
