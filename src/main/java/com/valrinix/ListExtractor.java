/*
 * Turns a viewer model into the layer names of its source. A GeoModel2 source gives a fresh
 * mutable copy of its names, while a null model, a null source or any other source type gives the
 * shared immutable empty list.
 */
package com.valrinix;

import com.valrinix.experimental.GeoModel2;
import com.valrinix.experimental.viewer.model.ViewerModel5;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ListExtractor implements F<ViewerModel5, List> {

    final ParameterPanel4 owner;

    ListExtractor(ParameterPanel4 owner) {
        this.owner = owner;
    }
    
    @Override
    public List f(ViewerModel5 viewerModel) {
        if (viewerModel == null || viewerModel.getSource() == null) {
            return Collections.EMPTY_LIST;
        }
        if (viewerModel.getSource() instanceof GeoModel2) {
            return new ArrayList(((GeoModel2) viewerModel.getSource()).getLayerNames());
        } else {
            return Collections.EMPTY_LIST;
        }
    }
}
