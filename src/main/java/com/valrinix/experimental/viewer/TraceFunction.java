/*
 * A ListenerBinder whose bind turns each VolumeViewModel into a new ModelWrapper through
 * createWrapper.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.util.ListenerBinder;

class TraceFunction extends ListenerBinder {

    final ProductTreeModel owner;

    TraceFunction(ProductTreeModel treeModel) {
        owner = treeModel;
    }

    public ModelWrapper createWrapper(VolumeViewModel binder) {
        return new ModelWrapper(binder);
    }

    @Override
    public Object bind(Object o) {
        return createWrapper((VolumeViewModel) o);
    }
}
