/*
 * Constant function that ignores its input array and always returns 1.0; any two instances compare
 * equal, a null or other type does not, and it prints as "1".
 */
package com.valrinix.process.function;

import com.valrinix.util.ProcessFunctionType;

public class ConstantOneFunction implements ProcessFunctionType {
    public static final ConstantOneFunction INSTANCE = new ConstantOneFunction();

    public final double evaluate(double[] d) {
        return 1.0;
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof ConstantOneFunction)) return false;
        return true;
    }

    public String toString() {
        return "1";
    }
}
