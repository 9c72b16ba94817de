/*
 * Function object that turns a list into a map. toMap passes the list to
 * HorizonComputations.invokeMapByKey together with the owning computations object.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

import java.util.List;
import java.util.Map;

class ListMapFunction implements F<List, Map> {

    final HorizonComputations owner;

    ListMapFunction(HorizonComputations owner) {
        this.owner = owner;
    }

    public Map toMap(List list) {
        return HorizonComputations.invokeMapByKey(owner, list);
    }

    @Override
    public Map f(List list) {
        return toMap(list);
    }
}
