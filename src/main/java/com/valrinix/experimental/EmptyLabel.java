/*
 * A Units value whose text form is always the empty string.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class EmptyLabel extends Units {
    @Override
    public String toString() {
        return "";
    }
}
