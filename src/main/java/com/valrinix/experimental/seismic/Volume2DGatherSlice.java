/*
 * Shows one fixed gather index of the owning line gathers as a 2D grid, forwarding each row and
 * column read to the owner with the gather index put first.
 */
package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;

/**
 * Grid of the owner's gather values at a single gather index.
 */
class Volume2DGatherSlice extends AbstractGrid2 {
  /**
   * Fixed at construction from the gatherValue argument.
   */
  final int gatherIndex;
  final Volume2DLineGathers owner;

  Volume2DGatherSlice(Volume2DLineGathers owner, Series inlines, Series xlines, CurveProvider quantity, int gatherValue) {
    super(inlines, xlines, quantity);
    this.owner = owner;
    gatherIndex = gatherValue;
  }

  @Override
  public float getFloat(int row, int col) {
    return owner.getFloatValue(gatherIndex, row, col);
  }

  @Override
  public double getDouble(int row, int col) {
    return owner.getDoubleValue(gatherIndex, row, col);
  }

  @Override
  protected SampleView createColSeries() {
    // Overridden only to defer to the base class behaviour.
    return super.createColSeries();
  }
}
