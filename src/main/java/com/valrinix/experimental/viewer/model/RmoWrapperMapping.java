/*
 * Wrapper mapping whose wrapper for each RMO model key is that key's value property field; a null
 * key fails with NullPointerException.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.WrapperMapping;
import com.valrinix.util.ValueWrapper;
import com.valrinix.experimental.viewer.model.picks.RMOModel;

class RmoWrapperMapping extends WrapperMapping<RMOModel, ValueWrapper> {
    final SeismicViewerModel model;

    RmoWrapperMapping(SeismicViewerModel model) {
        this.model = model;
    }

    protected ValueWrapper getProperty(RMOModel key) {
        return key.valueProperty;
    }

    @Override
    protected ValueWrapper getWrapper(RMOModel key) {
        return getProperty(key);
    }
}
