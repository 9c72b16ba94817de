/*
 * A two-argument function that passes the double values of two grids to the scale model's tick
 * computation. It returns null unless both grids are non-null and each has more than one entry, so
 * a one-point grid gives null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.Grid2D;

import fj.F2;

import java.util.List;

class PairListMerger implements F2 {
    
    PairListMerger(AbstractScaleModel m) {
        this.merger=m;
    }
    
    public List mergePairs(Grid2D gx, Grid2D gy) {
        List result = null;
        if (gx!=null && gy!=null && gx.size()>1 && gy.size()>1) {
            result = merger.computeTicks(gx.getDoubleValues(),gy.getDoubleValues());
        }
        return result;
    }
    
    @Override
    public Object f(Object a,Object b){
        return mergePairs((Grid2D)a,(Grid2D)b);
    }
    
    final AbstractScaleModel merger;
}
