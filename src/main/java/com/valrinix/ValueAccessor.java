/*
 * Adapts field access to a one-argument function, returning a SeismicDataModel's resultBinding
 * wrapper as is.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.SeismicDataModel;
import com.valrinix.util.ValueWrapper;

import fj.F;

class ValueAccessor implements F {

    final SampleModel source;

    ValueAccessor(SampleModel source) {

        this.source = source;
    }


    public ValueWrapper getResultBinding(SeismicDataModel seismicDataModel) {
        return seismicDataModel.resultBinding;
    }

    @Override
    public Object f(Object o) {
        return getResultBinding((SeismicDataModel) o);
    }
}
