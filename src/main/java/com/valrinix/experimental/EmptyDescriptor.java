/*
 * A Units subclass that adds no state and whose toString yields an empty string.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class EmptyDescriptor extends Units {

    public EmptyDescriptor() {
    }


    @Override
    public String toString() {
        return "";
    }
}
