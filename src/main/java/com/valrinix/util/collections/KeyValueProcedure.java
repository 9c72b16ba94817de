package com.valrinix.util.collections;

import cern.colt.function.IntDoubleProcedure;
import cern.colt.function.IntProcedure;

/**
 * Passes each key together with its mapped value to a procedure.
 */
class KeyValueProcedure implements IntProcedure {


    final IntDoubleProcedure procedure;
    final IntFloatMap map;

    KeyValueProcedure(IntFloatMap map, IntDoubleProcedure procedure) {
        this.map = map;
        this.procedure = procedure;
    }

    public boolean apply(int key) {
        return procedure.apply(key, map.get(key));
    }
}
