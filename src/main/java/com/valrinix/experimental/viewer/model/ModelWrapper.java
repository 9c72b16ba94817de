package com.valrinix.experimental.viewer.model;

import fj.F;

/**
 * The first step from a holder to its item: the observable value holding the item.
 */
class ModelWrapper implements F<DataHolder2, Object> {
    @Override
    public Object f(DataHolder2 holder) {
        return holder.dataField;
    }
}
