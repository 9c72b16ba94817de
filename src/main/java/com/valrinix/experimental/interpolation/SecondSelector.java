/*
 * Extracts the second element of an fj P2 pair, as an F over Objects.
 */
package com.valrinix.experimental.interpolation;

import fj.F;
import fj.P2;

final class SecondSelector implements F {
    public Object second(P2 i) {
        return i._2();
    }

    @Override
    public Object f(Object o) {
        return second((P2) o);
    }
}
