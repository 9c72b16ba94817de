/*
 * Maps a product model to a cached value. That value combines the left and right slice selections
 * with the model's own value through SampleLookup.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

final class ProductMapFunction implements F<AbstractProductModel,ValueWrapper> {
    final SliceSettings leftSource,rightSource;
    final GatherSetProduct options;

    ProductMapFunction(SliceSettings left,SliceSettings right,GatherSetProduct opts) {
      leftSource = left;
      rightSource = right;
      options = opts;
    }

    @Override
    public ValueWrapper f(AbstractProductModel in) {
      // SampleLookup receives this function, giving it both slice settings and the gather set. The
      // gather and display settings are added as further dependencies alongside the three zipped
      // values.
      return Thunk.cachedOptions().zip3Uncurried(leftSource.selection,rightSource.selection,in.value,new SampleLookup(this)).
          addDependencies(new ChangeSource[]{options.gatherSettings, options.displaySettings});
    }

}
