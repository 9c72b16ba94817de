/*
 * Captures an isotropic rock as its name and three numbers in fixed SI units, and rebuilds a rock
 * from them. refresh reads the originator and converts its P and S velocities to metres per second
 * and its density to kilograms per cubic metre. buildOriginator wraps the same numbers back into
 * quantities of those units.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;

/**
 * Saved state of an isotropic rock: its name, P and S velocity (m/s) and density (kg/m3).
 */
public class IsotropicRock$IsotropicRockMemento extends Memento {

    private String name;
    private double pVelocity;
    private double sVelocity;
    private double density;

    public IsotropicRock$IsotropicRockMemento(final IsotropicRock rock) throws SerialisationException {
        super(rock);
    }

    public IsotropicRock$IsotropicRockMemento() {
    }

    @Override
    public void refresh() throws SerialisationException {
        IsotropicRock rock = (IsotropicRock) getOriginator();
        name = rock.getName();
        // Converting before taking the amount makes the stored number independent of the unit the
        // rock holds it in: a velocity of 3 km/s is saved as 3000.
        pVelocity = rock.getVelocityP().to(SI.METER.divide(SI.SECOND)).getAmount();
        sVelocity = rock.getVelocityS().to(SI.METER.divide(SI.SECOND)).getAmount();
        density = rock.getDensity().to(SI.KILOGRAM.divide(SI.METER.pow(3))).getAmount();
    }

    @Override
    protected MementoProvider buildOriginator() {
        return new IsotropicRock(name,
                (Velocity) Quantity.valueOf(pVelocity, SI.METER.divide(SI.SECOND)),
                (Velocity) Quantity.valueOf(sVelocity, SI.METER.divide(SI.SECOND)),
                (VolumetricDensity) Quantity.valueOf(density, SI.KILOGRAM.divide(SI.METER.pow(3))));
    }
}
