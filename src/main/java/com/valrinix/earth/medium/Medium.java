package com.valrinix.earth.medium;

import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.util.serialisation.MementoProvider;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

/**
 * An elastic medium: its P and S velocities, density and moduli, and the workflow type
 * (lithology, fluid, ...) it belongs to.
 */
public interface Medium extends MementoProvider {

    /** Empty pore space: no velocity, no density, no bulk modulus. */
    FluidMedium VACUUM = new FluidMedium(Velocity.ZERO, VolumetricDensity.ZERO, Pressure.ZERO);

    String getName();

    Velocity getVelocityP();

    Velocity getVelocityS();

    VolumetricDensity getDensity();

    Pressure getBulkModulus();

    Pressure getShearModulus();

    Pressure getFluidBulkModulus();

    /**
     * The workflow class that mementos save and restore alongside the physical values.
     */
    MediumType getWorkflowClass();

    String getWorkflowClassName();
}
