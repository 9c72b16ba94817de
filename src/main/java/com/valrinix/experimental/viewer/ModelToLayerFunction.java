/*
 * Function that maps a seismic position model to a viewer context, created by the factory's
 * display model for the position's source volume.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.VolumeModel;

import fj.F;

class ModelToLayerFunction
        implements F {
    final ViewerPanelFactory owner;

    ModelToLayerFunction(ViewerPanelFactory seismicviewerpanelfactory) {
        owner = seismicviewerpanelfactory;
    }

    public ViewerContext toLayer(SeismicPositionModel seismicpositionmodel) {
        // Unbound positions map to null. Otherwise getSource3 must return a VolumeModel, or the
        // cast throws.
        return seismicpositionmodel.isUnbound() ? null : ViewerPanelFactory.getDisplayModel(owner).createContext((VolumeModel) seismicpositionmodel.getSource3());
    }

    public Object f(Object obj) {
        return toLayer((SeismicPositionModel) obj);
    }
}
