/*
 * Static factories that return a new pair-component selector on every call.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

public class Functions3 {
    public static F secondComponent() {
        return new SecondSelector();
    }

    public static F firstComponent() {
        return new FirstOfPair();
    }
}
