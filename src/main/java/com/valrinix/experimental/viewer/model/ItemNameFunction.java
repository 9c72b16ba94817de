/*
 * A function object that maps a ViewerItem to its name; f casts the argument and delegates.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

final class ItemNameFunction implements F {
    public String getName(ViewerItem paramViewerItem) {
        return paramViewerItem.getName();
    }

    @Override
    public Object f(Object o) {
        return getName((ViewerItem) o);
    }
}
