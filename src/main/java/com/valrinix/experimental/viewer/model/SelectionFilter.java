/*
 * Model factory that passes a seismic selection model through only when it is in map mode and
 * valid, and yields null otherwise. listenersOf reports the model's selected and mode holders.
 */
package com.valrinix.experimental.viewer.model;

import java.util.Arrays;
import java.util.List;

class SelectionFilter extends ModelFactory {

    final ViewerSettings owner;

    SelectionFilter(ViewerSettings owner) {
        this.owner = owner;
    }

    public SeismicSelectionModel selectIfValid(SeismicSelectionModel model) {
        return model.isMapMode() && model.isValid() ? model : null;
    }

    protected List curvesOf(SeismicSelectionModel model) {
        return Arrays.asList(model.selected, model.mode);
    }

    @Override
    protected List listenersOf(Object model) {
        return curvesOf((SeismicSelectionModel) model);
    }

    @Override
    public Object bind(Object model) {
        return selectIfValid((SeismicSelectionModel) model);
    }
}
