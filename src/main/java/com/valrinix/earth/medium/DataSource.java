package com.valrinix.earth.medium;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.util.Interpolation2;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.GeophysicsUnits;

import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * The elastic properties a medium's statistics are kept for: velocities, density, impedances,
 * VP/VS and Poisson's ratio, the Lame products and porosity. Units are those the medium caches
 * hold them in (m/s and g/cc based); ranges are the property's display range, or for the
 * products worked out from the velocity and density ranges.
 */
public enum DataSource implements ValueSpec {
    vp(PropertyType.PVelocity), vs(PropertyType.SVelocity), rho(PropertyType.Density),
    acousticImpedance(PropertyType.PImpedance), vpDivideVs(PropertyType.VpOverVs), PR(PropertyType.PoissonRatio),
    muRho(PropertyType.MuRho), lambdaRho(PropertyType.LambdaRho), shearImpedance(PropertyType.SImpedance),
    porosity(PropertyType.Porosity);

    /** The properties the property charts show, one chart each. */
    public static final DataSource[] LITHOLOGY_PROPERTY_CHARTS = values();

    private final PropertyType type;

    DataSource(PropertyType type) {
        this.type = type;
    }

    /** The kind of property this is. */
    public PropertyType getPropertyType() {
        return type;
    }

    /** The text a chart or table shows for this property: its name. */
    public String getLabel() {
        return name();
    }

    public Unit getUnit() {
        switch (this) {
            case vp: case vs: return SI.METER_PER_SECOND;
            case rho: return GeophysicsUnits.gramPerCubicCentimeter;
            case acousticImpedance: case shearImpedance: return GeophysicsUnits.acousticImpedance;
            case muRho: case lambdaRho: return GeophysicsUnits.acousticImpedance.pow(2);
            default: return Unit.ONE;
        }
    }

    public String getFormat() {
        return getUnit() == Unit.ONE || this == rho ? "0.00" : "0";
    }

    public Range2 getInitialRange() {
        switch (this) {
            case acousticImpedance: return product(vp, rho, 1);
            case shearImpedance: return product(vs, rho, 1);
            case muRho: return product(vs, rho, 2);
            case lambdaRho: return new Range2(Double.valueOf(0), product(vp, rho, 2).getUpper());
            default: return type.getDefaultRange();
        }
    }

    /** The range of (a * b) to the given power, from the ranges of a and b. */
    private static Range2 product(DataSource a, DataSource b, int power) {
        Range2 ra = a.getInitialRange(), rb = b.getInitialRange();
        return new Range2(Double.valueOf(Math.pow(ra.getLowerValue() * rb.getLowerValue(), power)),
                Double.valueOf(Math.pow(ra.getUpperValue() * rb.getUpperValue(), power)));
    }

    public Range2 getReasonableRange() {
        return getInitialRange();
    }

    public Interpolation2 getValueDistribution() {
        return Interpolation2.linear;
    }
}
