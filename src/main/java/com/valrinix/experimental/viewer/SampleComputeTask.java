/*
 * Computes, on the given executor, a float grid built from three inputs: the volume product in
 * productHolder, the owner's sample view and its time-depth function. compute() delegates to
 * computeSample(), which returns a copied grid or null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ComputedValue;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ValueWrapper;

import java.util.concurrent.ExecutorService;

class SampleComputeTask extends ComputedValue {
    final ValueWrapper productHolder;
    final AbstractPathLayer owner;

    SampleComputeTask(AbstractPathLayer owner, ExecutorService service, ChangeSource[] dependencies, ValueWrapper productHolder) {
        super(service, dependencies);
        this.owner = owner;
        this.productHolder = productHolder;
    }

    protected Grid2D computeSample() {
        VolumeProduct product = (VolumeProduct) this.productHolder.getValue();
        SampleView source = (SampleView) this.owner.firstSource.getValue();
        Evaluable timeDepth = (Evaluable) this.owner.secondSource.getValue();
        // If any of the three inputs is null the result is null, so consumers of this value must
        // handle an absent grid.
        if (product != null && source != null && timeDepth != null) {
            // The grid is built with the product's seismic mode and the CONSTANT_I function
            // factory, then copied with FloatSeries.copyOf before it is returned.
            return FloatSeries.copyOf(AbstractPathLayer.createSampleGrid(source, timeDepth, product.getSeismicMode(),
                    FunctionFactories.CONSTANT_I));
        }
        return null;
    }

    @Override
    protected Object compute() {
        return this.computeSample();
    }
}
