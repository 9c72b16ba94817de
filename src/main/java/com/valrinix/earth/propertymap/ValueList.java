/*
 * Pairs a single value with a list of values, both public final fields.
 */
package com.valrinix.earth.propertymap;

import java.util.List;

public class ValueList {
    public final List values;
    public final double value;

    public ValueList(double value2, List values) {
        this.value = value2;
        this.values = values;
    }

}
