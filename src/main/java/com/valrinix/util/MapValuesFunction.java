/*
 * Function turning a Map into an unmodifiable snapshot list of its values in the map's iteration
 * order; a null map yields null.
 */
package com.valrinix.util;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class MapValuesFunction
    implements F
{

    public List toValueList(Map map)
    {
        return map != null ? Collections.unmodifiableList(new ArrayList(map.values())) : null;
    }

    public Object f(Object a)
    {
        return toValueList((Map)a);
    }

    MapValuesFunction(TaskBuilder map)
    {
        source = map;
    }

    final TaskBuilder source;
}
