/*
 * Copies a map's keys into a new list in the map's iteration order, so later changes to the map do
 * not reach the list.
 */
package com.valrinix.experimental.viewer.model.volume;

import fj.F;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MapKeysFunction implements F {
    final ExportableVolumeProduct owner;

    MapKeysFunction(ExportableVolumeProduct owner) {
        this.owner = owner;
    }

    public List getKeys(Map map) {
        return new ArrayList(map.keySet());
    }

    @Override
    public Object f(Object map) {
        return this.getKeys((Map) map);
    }
}
