/*
 * Binder that turns each ProductEntry it receives into a ProductTreeNode sharing one layer context
 * and product tree model; bind casts, so any other object fails with a ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ListenerBinder;

class LayerFactory extends ListenerBinder {
    final ModelWrapperNode layerContext;
    final ProductTreeModel context;

    LayerFactory(ModelWrapperNode layerContext, ProductTreeModel context) {
        this.context = context;
        this.layerContext = layerContext;
    }

    public BaseTreeNode create(ProductEntry item) {
        return new ProductTreeNode(layerContext, item, context);
    }

    @Override
    public Object bind(Object o) {
        return create((ProductEntry) o);
    }
}
