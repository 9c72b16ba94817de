/*
 * Zeroes cell (i, j) of the grid field for each index pair it receives and raises the shared
 * one-element flag. The caller can then tell whether any cell was written; nothing here lowers the
 * flag again.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.PairConsumer;
import com.valrinix.experimental.sample.GridField;

class SampleWriteCallback implements PairConsumer {

  final GridField sample;

  final boolean[] flag;

  final AbstractHorizonModel owner;

  SampleWriteCallback( AbstractHorizonModel model, GridField sample, boolean[] bool ) {
    this.owner = model;
    this.sample = sample;
    this.flag = bool;
  }

  @Override
  public void accept( int i, int j ) {
    this.sample.set( i, j, 0 );
    this.flag[ 0 ] = true;
  }

}
