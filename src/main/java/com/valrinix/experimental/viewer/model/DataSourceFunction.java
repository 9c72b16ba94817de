/*
 * Maps a registry item to the preset value of its category. A null item maps to the empty constant
 * property instead, so a null item gets an empty property rather than null.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import fj.F;

class DataSourceFunction implements F {
    final SeismicViewerModel owner;

    DataSourceFunction(SeismicViewerModel owner) {
        this.owner = owner;
    }

    public ValueWrapper getGraphic(NamedRegistryItem namedRegistryItem) {
        return namedRegistryItem != null ? namedRegistryItem.category.presetValue : ConstantProperty.getEmpty();
    }

    @Override
    public Object f(Object o) {
        return getGraphic((NamedRegistryItem) o);
    }
}
