/*
 * Function that maps a list to true when it is null or has no elements; a non-List argument fails
 * the cast.
 */
package com.valrinix.util;

import fj.F;

import java.util.List;

class EmptyListPredicate implements F {

    EmptyListPredicate(ObservableList source1) {
        source = source1;
    }

    final ObservableList source;

    public Boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }


    @Override
    public Object f(Object a) {
        return isNullOrEmpty((List) a);
    }
}
