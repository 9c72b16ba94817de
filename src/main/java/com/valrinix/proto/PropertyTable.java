package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;

public class PropertyTable extends NamedCurve {

    /**
     * The function table.
     */
    private PropertySource[][] functionTable = new PropertySource[PropertyType.values().length][PropertyType.values().length];

    /**
     * Constructor of {@link PropertyTable} class.
     *
     * @param name the name
     */
    public PropertyTable(String name) {
        super(name);
    }

    /**
     * Constructor of {@link PropertyTable} class, copying the given pairs from another curve.
     *
     * @param name   the name
     * @param source the curve to copy functions from
     * @param pairs  the property pairs to copy
     */
    public PropertyTable(String name, NamedCurve source, PropertyPair[] pairs) {
        super(name);
        int counter = PrototypeNode.tick;
        for (PropertyPair key : pairs) {
            setFunction(key, source.findCurve(key.from, key.to));
            if (counter != 0) {
                break;
            }
        }
    }

    /**
     * Stores source function that computes properties of second type from the first property.
     *
     * @param key      the key
     * @param function the function
     */
    public void setFunction(PropertyPair key, PropertySource function) {
        setFunction(key.from, key.to, function);
    }

    /**
     * Stores source function that computes properties of second type from the first property.
     *
     * @param key      the first property
     * @param property the second property
     * @param function the function
     */
    public void setFunction(PropertyType key, PropertyType property, PropertySource function) {
        functionTable[key.ordinal()][property.ordinal()] = function;
    }

    /**
     * Searches a cell identified by specified key.
     */
    @Override
    public PropertySource findCurve(PropertyType key, PropertyType property) {
        return functionTable[key.ordinal()][property.ordinal()];
    }
}
