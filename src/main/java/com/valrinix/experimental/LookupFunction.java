/*
 * Adapts a two-argument function interface: it casts both arguments and delegates to
 * PickFileIo.parseExtendedTimeLine.
 */
package com.valrinix.experimental;

import fj.F2;

final class LookupFunction implements F2 {

    public DispersionModel lookup(String key, GeoModel2 model) {
        return PickFileIo.parseExtendedTimeLine(key,model);
    }

    @Override
    public Object f(Object key, Object model) {
        return lookup((String) key, (GeoModel2) model);
    }
}
