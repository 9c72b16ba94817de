/*
 * Axis range model built on a sentinel, with its auto flag switched off, with notification, right
 * after construction.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SentinelBase;

class PendingModel extends AxisRangeModel {
  final SeismicViewerModel owner;

  PendingModel(final SeismicViewerModel owner, final SentinelBase sentinel) {
    super(sentinel);
    this.owner = owner;
    this.autoFlag.setValueNotify(Boolean.valueOf(false));
  }
}
