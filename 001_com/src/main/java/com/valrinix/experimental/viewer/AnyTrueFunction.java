package com.valrinix.experimental.viewer;

import java.util.List;

import fj.F;

/** Whether any of a list of booleans is true; false for a null or empty list. */
class AnyTrueFunction implements F {

    @Override
    public Object f(final Object list) {
        if (list != null)
            for (Object b : (List) list)
                if (Boolean.TRUE.equals(b)) return Boolean.TRUE;
        return Boolean.FALSE;
    }
}
