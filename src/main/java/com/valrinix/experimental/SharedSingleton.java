/*
 * Single shared Units instance exposed as INSTANCE; the private constructor prevents outside
 * instantiation.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class SharedSingleton extends Units {

    public static final SharedSingleton INSTANCE = new SharedSingleton();

    private SharedSingleton() {}

}
