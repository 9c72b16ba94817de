/*
 * Binds a VolumeProduct and its renderer to a view model as an overlay. One shared handler,
 * changeHandler, is registered on the view model, on the product's derived value and, for an
 * AbstractVolumeProduct, on both of its volume holders. For 4D or 2D-gather products on a seismic
 * secondary axis, the handler also watches the seismic mode state. getSample asks the renderer for
 * the sample of the view's current model, and deriveValue wraps a sample through
 * SampleValueFunction into indexed samples.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.AbstractIndexedSamples;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ActionBase;

import javax.swing.event.ChangeListener;

abstract class VolumeSampleModel
        extends AbstractOverlay {
    /** The product drawn; the raster layer names it also volume. */
    protected final VolumeProduct product, volume;
    protected final AbstractVolumeRenderer renderer;
    /**
     * The same object is added as a view-model listener and, through a cast, as a ChangeListener,
     * so it must implement both roles or the constructor fails.
     */
    protected final ActionBase changeHandler = new DerivedValueCondition(this);

    public VolumeSampleModel(VolumeProduct product, AbstractVolumeRenderer renderer, ViewModelBase viewModel) {
        super(viewModel);
        this.product = this.volume = product;
        this.renderer = renderer;
        viewModel.addListener(this.changeHandler);
        // The extra state listener is attached only when the secondary axis unit is a SeismicUnit
        // and the product is a 4D or a 2D-gathers product.
        if (viewModel.secondaryAxis().getUnit() instanceof SeismicUnit && (product instanceof Volume4DProduct || product instanceof Volume2DGathersProduct)) {
            viewModel.stateFor(product.getSeismicMode()).changeSource.add((ChangeListener) this.changeHandler);
        }

        product.derived.addChangeListener((ChangeListener) this.changeHandler);
        if (product instanceof AbstractVolumeProduct) {
            ((AbstractVolumeProduct) product).primaryVolumeHolder.addChangeListener((ChangeListener) this.changeHandler);
            ((AbstractVolumeProduct) product).secondaryVolumeHolder.addChangeListener((ChangeListener) this.changeHandler);
        }

    }

    protected SampleView getSample() {
        return this.renderer.sampleFor(this.model.getModel());
    }

    private SampleView wrapSample(SampleView sample) {
        // A null sample stays null instead of being wrapped.
        return sample == null ? null : AbstractIndexedSamples.of(sample.transform(new SampleValueFunction(this)));
    }

    /**
     * Gives static access to wrapSample for code that holds a VolumeSampleModel.
     */
    static SampleView deriveValue(VolumeSampleModel model, SampleView sample) {
        return model.wrapSample(sample);
    }
}
