/*
 * A single shared Units value; the private constructor keeps INSTANCE as the only instance.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class Sentinel extends Units {
    private Sentinel() {
    }

    public static final Sentinel INSTANCE = new Sentinel();
}
