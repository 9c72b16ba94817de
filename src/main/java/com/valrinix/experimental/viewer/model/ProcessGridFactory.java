/*
 * Wrapper mapping that casts each value to ProcessSource and returns that source's getSource
 * wrapper; a value of any other type fails with ClassCastException in wrap.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.process.ProcessSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WrapperMapping;

class ProcessGridFactory extends WrapperMapping {
    final SeismicViewerModel owner;

    ProcessGridFactory(SeismicViewerModel owner) {
        this.owner = owner;
    }

    @Override
    protected ValueWrapper wrap(Object value) {
        return sourceOf((ProcessSource) value);
    }

    /**
     * Override point for choosing a different wrapper from the process source.
     */
    protected ValueWrapper sourceOf(ProcessSource value) {
        return value.getSource();
    }
}
