/*
 * Function that maps a list to its size, counting null as empty.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.util.List;

class ListSizeFunction implements F {
    final SeismicDataModel source;

    ListSizeFunction(SeismicDataModel $outer) {
        source = $outer;
    }

    public Integer size(List list) {
        // Example: null gives 0, a three-element list gives 3.
        return list == null? 0 : list.size();
    }

    @Override
    public Object f(Object o) {
        return size((List)o);
    }
}
