/*
 * Function mapping a list of ChartDataset objects to a pair of that list and a list of their
 * nameState index values, read as Integer.
 */
package com.valrinix.viz;

import fj.F;
import fj.P;
import fj.P2;

import java.util.ArrayList;
import java.util.List;

class PairMapper implements F {
    final ChartModel source;

    PairMapper(ChartModel source) {
        this.source = source;
    }

    public P2 toPair(List l) {
        List out = new ArrayList();
        for (Object aL : l) {
            out.add((Integer) ((ChartDataset) aL).nameState.index.getValue());
            if (ChartDataset.debugMode) break;
        }
        return P.p(l, out);
    }

    @Override
    public Object f(Object o) {
        return toPair((List) o);
    }
}
