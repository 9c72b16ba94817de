/*
 * A wrapper mapping that turns each object into the sourceGroup wrapper of that RMO model. Any
 * object that is not an RMOModel makes the cast throw.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WrapperMapping;

class ListenerSourceAdapter extends WrapperMapping {
    final SeismicViewerModel owner;

    ListenerSourceAdapter(SeismicViewerModel owner) {
        this.owner = owner;
    }

    protected ValueWrapper getDelegate(RMOModel rMOModel) {
        return rMOModel.sourceGroup;
    }

    @Override
    protected ValueWrapper wrap(Object o) {
        return getDelegate((RMOModel) o);
    }
}
