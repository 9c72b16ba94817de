package com.valrinix.proto;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;

public class MediumModel extends NamedCurve {

    /**
     * The medium.
     */
    private IsotropicRock medium;

    /**
     * Constructor of {@link MediumModel} class. Creates object corresponding to specified medium.
     *
     * @param name   The name
     * @param medium the medium
     */
    public MediumModel(String name, IsotropicRock medium) {
        super(name);
        this.medium = medium;
    }

    /**
     * Constructor of {@link MediumModel} class. Creates the object using values of compressional and shear velocity,
     * and bulk density, in metric units.
     */
    public MediumModel(String name, double vp, double vs, double bulkDensity) {
        super(name);
        medium = new IsotropicRock(name, UnitSystem.METRIC.newVelocity(vp), UnitSystem.METRIC.newVelocity(vs),
                UnitSystem.METRIC.newDensity(bulkDensity));
    }

    /**
     * Compute corresponding property of the medium.
     */
    @Override
    public PropertySource findCurve(PropertyType key, PropertyType property) {
        switch (PropertyOrdinals.ordinals[property.ordinal()]) {
            case 1:
                return new ScalarValueSource(UnitSystem.METRIC.convertDensity(medium.getDensity()));

            case 2:
                return new ScalarValueSource(UnitSystem.METRIC.convertVelocity(medium.getVelocityP()));

            case 3:
                return new ScalarValueSource(UnitSystem.METRIC.convertVelocity(medium.getVelocityS()));

            case 4:
                return new ScalarValueSource(UnitSystem.METRIC.convertPressure(medium.getBulkModulus()));

            case 5:
                return new ScalarValueSource(UnitSystem.METRIC.convertPressureAlt(medium.getFluidBulkModulus()));
        }
        return null;
    }

    /**
     * Returns the value of the given property of the medium.
     */
    @Override
    public double getValue(PropertyType key) {
        switch (PropertyOrdinals.ordinals[key.ordinal()]) {
            case 1:
                return UnitSystem.METRIC.convertDensity(medium.getDensity());

            case 2:
                return UnitSystem.METRIC.convertVelocity(medium.getVelocityP());

            case 3:
                return UnitSystem.METRIC.convertVelocity(medium.getVelocityS());

            case 4:
                return UnitSystem.METRIC.convertPressure(medium.getBulkModulus());

            case 5:
                return UnitSystem.METRIC.convertPressureAlt(medium.getFluidBulkModulus());

            default:
                return Double.NaN;
        }
    }
}
