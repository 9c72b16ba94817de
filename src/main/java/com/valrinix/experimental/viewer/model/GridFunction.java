/*
 * Maps a product model to a cached value that combines the step of both slice settings with the
 * product's enabledFlag through a DataPointFactory. The value also recomputes when the options'
 * gather listener or progress count changes.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.experimental.viewer.model.picks.AbstractProductModel;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

final class GridFunction implements F<AbstractProductModel, ValueWrapper> {
    final SliceSettings buildGrid;
    final SliceSettings secondSource;
    final GatherSetProduct options;

    GridFunction(SliceSettings buildGrid, SliceSettings secondSource, GatherSetProduct options) {
        this.buildGrid = buildGrid;
        this.secondSource = secondSource;
        this.options = options;
    }

    @Override
    public ValueWrapper f(AbstractProductModel product) {
        // The three zipped sources feed the factory; addDependencies adds the two option sources
        // so their changes invalidate the value even though they are not among the zipped inputs.
        return Thunk.cachedOptions().zip3Uncurried(buildGrid.step, secondSource.step, product.enabledFlag,
                new DataPointFactory(this, product)).addDependencies(new ChangeSource[]{options.gatherListener,
                options.progressCount});
    }
}
