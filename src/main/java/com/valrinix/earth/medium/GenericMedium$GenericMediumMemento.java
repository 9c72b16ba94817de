/*
 * Captures a GenericMedium as plain numbers in fixed SI units and rebuilds an equivalent medium
 * from them. refresh reads the originator given to the constructor and converts each quantity to
 * metres per second, kilograms per cubic metre or pascals. buildOriginator turns those numbers
 * back into quantities of the same units, passes them to the GenericMedium constructor and then
 * restores the workflow type. The no-argument constructor leaves every field at its default until
 * the memento's fields are filled in.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;

/**
 * Saved state of a {@link GenericMedium}: its name, P and S velocities (m/s), density (kg/m3),
 * bulk and fluid bulk moduli (Pa) and medium type.
 */
public class GenericMedium$GenericMediumMemento extends Memento {

    private String name;
    private double vp;
    private double vs;
    private double density;
    private double bulkModulus;
    private double fluidBulkModulus;
    private MediumType workflow;

    public GenericMedium$GenericMediumMemento(final GenericMedium medium) throws SerialisationException {
        super(medium);
    }

    public GenericMedium$GenericMediumMemento() {
    }

    @Override
    public void refresh() throws SerialisationException {
        GenericMedium medium = (GenericMedium) getOriginator();
        name = medium.getName();
        vp = medium.getVelocityP().to(SI.METER.divide(SI.SECOND)).getAmount();
        vs = medium.getVelocityS().to(SI.METER.divide(SI.SECOND)).getAmount();
        density = medium.getDensity().to(SI.KILOGRAM.divide(SI.METER.pow(3))).getAmount();
        bulkModulus = medium.getBulkModulus().to(SI.PASCAL).getAmount();
        // A medium with no fluid bulk modulus is stored as 0, so after a rebuild it carries a zero
        // pressure rather than null.
        fluidBulkModulus = medium.getFluidBulkModulus() == null ? 0 : medium.getFluidBulkModulus().to(SI.PASCAL).getAmount();
        workflow = GenericMedium.workflowOf(medium);
    }

    @Override
    protected MementoProvider buildOriginator() {
        GenericMedium medium = new GenericMedium(name,
                (Velocity) Quantity.valueOf(vp, SI.METER.divide(SI.SECOND)),
                (Velocity) Quantity.valueOf(vs, SI.METER.divide(SI.SECOND)),
                (VolumetricDensity) Quantity.valueOf(density, SI.KILOGRAM.divide(SI.METER.pow(3))),
                (Pressure) Quantity.valueOf(bulkModulus, SI.PASCAL),
                (Pressure) Quantity.valueOf(fluidBulkModulus, SI.PASCAL), null);
        // The workflow type is applied after construction because the constructor is not given it
        // here; skipping this call would lose the saved type.
        medium.setWorkflow(workflow);
        return medium;
    }
}
