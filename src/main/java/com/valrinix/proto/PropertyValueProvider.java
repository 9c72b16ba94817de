/*
 * Interface for reading a numeric value per PropertyType, either on its own or with a Statistic2
 * argument.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;

public interface PropertyValueProvider {
    double getValue(PropertyType PropertyType);

    double getValueWithUnit(PropertyType PropertyType, Statistic2 statistics);
}
