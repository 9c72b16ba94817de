/*
 * Two-argument function that renders a VolumeProduct's current state into a SampleView for a given
 * SeismicUnit, using the model held by the ViewModelBase supplied at construction. f casts its
 * arguments in order, the product first and then the unit. The AbstractPathLayer owner is stored
 * but not used here.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import fj.F2;

class SampleFunction2 implements F2 {

    final ViewModelBase viewModel;

    final AbstractPathLayer owner;

    SampleFunction2(AbstractPathLayer samplePanel, ViewModelBase viewModelBase) {
        owner = samplePanel;
        viewModel = viewModelBase;
    }

    public SampleView sampleViewOf(VolumeProduct volumeProduct, SeismicUnit seismicUnit) {
        SampleView view = volumeProduct.getState().renderAt(viewModel.getModel(), seismicUnit);
        return view;
    }

    @Override
    public Object f(Object o, Object o1) {
        return sampleViewOf((VolumeProduct) o, (SeismicUnit) o1);
    }
}
