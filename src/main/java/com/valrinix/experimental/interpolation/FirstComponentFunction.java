/*
 * Adapts P3's first projection to the raw functional-java F interface; f casts its argument to P3,
 * so any other type throws ClassCastException.
 */
package com.valrinix.experimental.interpolation;

import fj.F;
import fj.P3;

@SuppressWarnings({"rawtypes", "UnusedDeclaration"})
final class FirstComponentFunction implements F {

    public Object extractFirst(P3 p3) {
        return p3._1();
    }

    @Override
    public Object f(Object o) {
        return extractFirst((P3)o);
    }

}
