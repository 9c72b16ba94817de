package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume2DLineGathers;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** The kinds of the gathers' offset axes over the product's lines: the kinds its default kind is chosen from. */
class ReadyStateMap implements F {
    final Volume2DGathersProduct product;

    ReadyStateMap(Volume2DGathersProduct product) {
        this.product = product;
    }

    @Override
    public Object f(Object gathers) {
        if (gathers == null) {
            return Collections.emptyList();
        }
        Set kinds = new LinkedHashSet();
        for (Object line : ((Map) gathers).values()) {
            kinds.add(((Volume2DLineGathers) line).getKind());
        }
        return new ArrayList(kinds);
    }
}
