/*
 * Maps a viewer item to its value property wrapper by calling getValueProperty on it.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import com.valrinix.util.ValueWrapper;

final class ViewerItemValueFunction implements F<ViewerItem, ValueWrapper> {
    public ValueWrapper apply(ViewerItem item) {
        return item.getValueProperty();
    }

    @Override
    public ValueWrapper f(ViewerItem item) {
        return apply(item);
    }
}
