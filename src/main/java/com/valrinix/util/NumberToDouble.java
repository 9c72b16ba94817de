/*
 * An F function that turns any Number into a Double through doubleValue and passes null through;
 * for example, Integer 3 becomes 3.0.
 */
package com.valrinix.util;

import fj.F;

final class NumberToDouble implements F {
    public Double toDouble(Number number) {
        return number == null ? null : Double.valueOf(number.doubleValue());
    }

    @Override
    public Object f(Object object) {
        return toDouble((Number) object);
    }
}
