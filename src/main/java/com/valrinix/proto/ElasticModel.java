/*
 * Holds three fixed numbers, each paired with an "other" companion value, as a named curve. Both
 * lookups translate a property type through PropertyOrdinalMap into case 1, 2 or 3 to pick a
 * value. findCurve wraps the value and its companion in a ScalarValueSource. getValue returns the
 * bare number.
 */
package com.valrinix.proto;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import org.jscience.physics.quantities.Velocity;

public class ElasticModel extends NamedCurve {

    private final double primaryValue;
    private final double tertiaryValue;
    private final double secondaryOther;
    private final double primaryOther;
    private final double tertiaryOther;
    private final double secondaryValue;

    /**
     * Every other constructor funnels into this one, passing 0 for any companion value it was not
     * given.
     */
    public ElasticModel(String name, double vp, double vpOther, double vs, double vsOther, double density,
                        double densityOther) {
        super(name);
        primaryValue = vp;
        primaryOther = vpOther;
        secondaryValue = vs;
        secondaryOther = vsOther;
        tertiaryValue = density;
        tertiaryOther = densityOther;
    }

    public ElasticModel(String name, double vp, double vs, double density) {
        this(name, vp, 0, vs, 0, density, 0);
    }

    /**
     * Only two values are supplied, so the third is derived from them by computeVelocity before
     * delegating.
     */
    public ElasticModel(String name, double vp, double vs) {
        this(name, vp, 0, vs, 0, computeVelocity(vp, vs), 0);
    }

    public ElasticModel(String name, double vp, double vpOther, double vs, double vsOther) {
        this(name, vp, vpOther, vs, vsOther, computeVelocity(vp, vs), 0);
    }

    @Override
    public PropertySource findCurve(PropertyType key, PropertyType secondaryKey) {
        // Only secondaryKey decides the result; key is ignored. An unmapped type yields index 0,
        // falls through every case, and returns null.
        switch (PropertyOrdinalMap.ordinals[secondaryKey.ordinal()]) {
            case 1:
                return new ScalarValueSource(primaryValue, primaryOther);

            case 2:
                return new ScalarValueSource(secondaryValue, secondaryOther);

            case 3:
                return new ScalarValueSource(tertiaryValue, tertiaryOther);
        }
        return null;
    }

    @Override
    public double getValue(PropertyType key) {
        // Unmapped types reach default and yield NaN rather than null or an exception.
        switch (PropertyOrdinalMap.ordinals[key.ordinal()]) {
            case 1:
                return primaryValue;

            case 2:
                return secondaryValue;

            case 3:
                return tertiaryValue;

            default:
                return Double.NaN;
        }
    }

    public double getFirstValue() {
        return primaryValue;
    }

    public double getSecondValue() {
        return secondaryValue;
    }

    public double getPrimaryOther() {
        return primaryOther;
    }

    public double getSecondaryOther() {
        return secondaryOther;
    }

    /**
     * Computes the third value from the first two, with a zero shear velocity.
     */
    static double computeVelocity(double vp, double vs) {
        // Wraps vs as a metric density and vp as a metric velocity, then turns the resulting bulk
        // modulus back into a plain double with METRIC.convertPressure.
        return UnitSystem.METRIC.convertPressure(IsotropicRock.bulkModulusOf(UnitSystem.METRIC.newDensity(vs),
                UnitSystem.METRIC.newVelocity(vp), Velocity.ZERO));
    }
}
