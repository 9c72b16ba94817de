/*
 * Function from a SeismicProcessor to its relModeSet value, for places that expect an fj.F, such
 * as mapping over processors.
 */
package com.valrinix;

import com.valrinix.util.ValueWrapper;

import fj.F;

class GroupExtractorFn implements F {
    final SeismicViewerModel source;

    GroupExtractorFn(SeismicViewerModel seismicViewerModel) {
        this.source = seismicViewerModel;
    }

    public ValueWrapper extractGroup(SeismicProcessor processor) {
        return processor.relModeSet;
    }

    @Override
    public Object f(Object obj) {
        return extractGroup((SeismicProcessor)obj);
    }
}
