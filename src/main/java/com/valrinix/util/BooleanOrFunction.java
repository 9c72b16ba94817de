/*
 * Combines two Boolean arguments with logical OR, treating a null argument as false, so the result
 * is never null: null and true gives true, null and null gives false.
 */
package com.valrinix.util;

import fj.F2;

final class BooleanOrFunction implements F2 {
    public Boolean or(Boolean a, Boolean b) {
        Boolean a1, b1;
        if (a == null) a1 = false; else a1 = a;
        if (b == null) b1 = false; else b1 = b;
        return a1 || b1;
    }

    @Override
    public Object f(Object a, Object b) {return or((Boolean) a, (Boolean) b);}
}
