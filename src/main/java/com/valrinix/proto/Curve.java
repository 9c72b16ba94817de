/*
 * Declares a curve: a source of property values that reports changes, can be read with or without
 * a statistic, checked for validity, reset, tied to an ObservableModelList handle and copied.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.Statistic2;
import com.valrinix.util.ChangeSource;

public interface Curve extends ChangeSource, PropertyValueProvider
{
    @Override
    double getValue(PropertyType p0);

    @Override
    double getValueWithUnit(PropertyType p0, Statistic2 p1);

    double getValueChecked(PropertyType p0, Statistic2 p1, boolean p2);

    boolean isValid();

    void reset();

    void setHandle(ObservableModelList p0);

    ObservableModelList getHandle();

    Curve copy();
}
