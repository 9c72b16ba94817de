/*
 * Captures a reservoir rock as its name, velocities and porosity, with its base medium and pore
 * fluid as their own mementos, and rebuilds it through ReservoirRock.create. refresh converts the
 * velocities to metres per second and the porosity to PorosityRatio's ratio unit, and asks the
 * base medium and the fluid for their mementos. buildOriginator passes the originators of those
 * two mementos as the parts of the new rock. No density is stored.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.math.units.PorosityRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.units.SI;

/**
 * Saved state of a reservoir rock: its name, P and S velocity (m/s), porosity, and the mementos of
 * its base medium and pore fluid; its density follows from those when it is rebuilt.
 */
public class ReservoirRock$ReservoirRockMemento extends Memento {

    private String name;
    private double pVelocity;
    private double sVelocity;
    private double porosity;
    private Memento medium;
    private Memento fluid;

    public ReservoirRock$ReservoirRockMemento(final ReservoirRock rock) throws SerialisationException {
        super(rock);
    }

    public ReservoirRock$ReservoirRockMemento() {
    }

    @Override
    public void refresh() throws SerialisationException {
        ReservoirRock rock = (ReservoirRock) getOriginator();
        name = rock.getName();
        pVelocity = rock.getVelocityP().to(SI.METER.divide(SI.SECOND)).getAmount();
        sVelocity = rock.getVelocityS().to(SI.METER.divide(SI.SECOND)).getAmount();
        porosity = ReservoirRock.porosityOf(rock).to(PorosityRatio.ratioUnit).getAmount();
        // Base medium and fluid are saved as nested mementos, so each is restored by its own
        // memento class when buildOriginator asks for its originator.
        medium = rock.getBaseMedium().getMemento();
        fluid = ReservoirRock.fluidOf(rock).getMemento();
    }

    @Override
    protected MementoProvider buildOriginator() {
        return ReservoirRock.create(name,
                (Velocity) Quantity.valueOf(pVelocity, SI.METER.divide(SI.SECOND)),
                (Velocity) Quantity.valueOf(sVelocity, SI.METER.divide(SI.SECOND)),
                (PorosityRatio) Quantity.valueOf(porosity, PorosityRatio.ratioUnit),
                (Medium) medium.getOriginator(),
                (FluidMedium) fluid.getOriginator());
    }
}
