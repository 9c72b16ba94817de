package com.valrinix;

import com.valrinix.experimental.viewer.model.SeismicLocation;
import com.valrinix.util.ValueHolder;

import fj.F2;

/** Looks up the residual source of a result at a location. */
class ResultMapper2 implements F2<SeismicLocation, UpdateResult, ValueHolder> {
    
    final SeismicViewerModel mapper;

    ResultMapper2(SeismicViewerModel mapper) {
        this.mapper = mapper;
    }
    
    @Override
    public ValueHolder f(SeismicLocation location, UpdateResult result) {
        return result.getResidualSource(location);
    }
}
