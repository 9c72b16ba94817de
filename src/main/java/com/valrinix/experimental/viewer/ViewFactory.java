/*
 * Maps each ScaledVolumeProduct to a new ScaledPointLocator as the fj F function f, passing itself
 * so the locator can reach the panel, view model and RMO model held here.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.experimental.viewer.model.picks.ScaledVolumeProduct;

class ViewFactory
        implements F<ScaledVolumeProduct, InteractionHandler> {
    final ViewModelBase viewModel;
    final RMOModel model;
    final SeismicSectionPanel panel;
    /** The view's scale and the RMO model, as the scaled-pick locator names them. */
    final ViewDataModel dataModel;
    final RMOModel options;

    ViewFactory(SeismicSectionPanel panel, ViewModelBase viewModel, RMOModel model) {
        this.panel = panel;
        this.viewModel = viewModel;
        this.model = model;
        this.dataModel = new ViewDataModel(viewModel);
        // options refers to the same RMOModel instance as model.
        this.options = model;
    }

    public InteractionHandler f(ScaledVolumeProduct model) {
        return createLocator(model);
    }

    public InteractionHandler createLocator(ScaledVolumeProduct volume) {
        // Each call builds a separate locator from the panel's model and the given volume.
        return new ScaledPointLocator(this, SeismicSectionPanel.modelOf(panel), volume);

    }
}
