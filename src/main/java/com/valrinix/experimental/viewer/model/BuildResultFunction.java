/*
 * Maps a product model to a value built from the seed data, the slice settings' step value and
 * that product's busy flag, all handed to a ValueLookupFunction built on this. The options' gather
 * and sample change sources are added as extra dependencies of that value.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import fj.F;

final class BuildResultFunction implements F {

  final ValueWrapper seedData;
  final SliceSettings context;
  final com.valrinix.experimental.viewer.model.picks.GatherSetProduct options;

  BuildResultFunction(ValueWrapper _inputSlice, SliceSettings _sliceSettings, GatherSetProduct _options) {
    this.seedData = _inputSlice;
    this.context = _sliceSettings;
    this.options = _options;
  }

  public ValueWrapper buildResult(AbstractProductModel _abstractProductModel) {
    return com.valrinix.util.Thunk.cachedOptions()
        .zip3Uncurried(seedData, context.stepValue, _abstractProductModel.busyFlag, new ValueLookupFunction(this))
        .addDependencies(new ChangeSource[]{options.gatherChanges, options.sampleChanges});
  }

  @Override
  public Object f(Object _abstractProductModel) {
    // f is the untyped entry point, so any argument that is not an AbstractProductModel throws
    // ClassCastException.
    return buildResult((AbstractProductModel) _abstractProductModel);
  }

}
