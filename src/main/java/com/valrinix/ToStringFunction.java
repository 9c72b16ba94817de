/*
 * Function that maps a ModeBase to its toString text, casting its argument first.
 */
package com.valrinix;

import fj.F;

final class ToStringFunction implements F {

    ToStringFunction() {
    }

    public String describe(ModeBase mode) {
        return mode.toString();
    }

    @Override
    public Object f(Object o) {
        return describe((ModeBase) o);
    }
}
