/*
 * fj.F function object that gives true for a list with more than one element and false for a null,
 * empty or one-element list; ColourmapOptions uses it for hasMultiple.
 */
package com.valrinix.viz;

import fj.F;

import java.util.List;

class MultiItemPredicate implements F {
    final ColourmapOptions options;

    MultiItemPredicate(ColourmapOptions options) {
        this.options = options;

    }

    public Boolean hasMultipleItems(List list) {
        return Boolean.valueOf(list != null && list.size() > 1);
    }

    @Override
    public Object f(Object obj) {
        return hasMultipleItems((List)obj);
    }
}
