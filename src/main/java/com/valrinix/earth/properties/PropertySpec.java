/*
 * Pairs a property type with a value and a Statistic2 range, tied to an owning PropertyType, all
 * in final fields.
 */
package com.valrinix.earth.properties;

import com.valrinix.util.serialisation.Memento;

public class PropertySpec {

    public final PropertyType property;
    public final double value;
    public final Statistic2 range;
    final PropertyType owner;

    public PropertySpec(PropertyType owner, PropertyType property, double value, Statistic2 range) {
        int guard = PropertyType.flowGuard;
        this.owner = owner;
        this.property = property;
        this.value = value;
        this.range = range;
        // Only when PropertyType.flowGuard is non-zero does construction raise the shared
        // Memento.flowCounter by one.
        if (guard != 0) {
            int counter = Memento.flowCounter;
            counter++;
            Memento.flowCounter = counter;
        }
    }
}
