/*
 * Models a porous rock whose density mixes a fluid and a base medium by porosity. create derives
 * that density with mixDensity and passes it to the IsotropicRock constructor, which computes the
 * bulk and shear moduli from it and the given velocities. getDensity recomputes the mix from the
 * current fluid and base densities rather than returning the stored value. Equality adds the base
 * medium and porosity to the inherited checks, and the hash is cached.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.util.Easing;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.PorosityRatio;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

public class ReservoirRock extends IsotropicRock {
    public static final Medium baseMedium = MediumType.mediumSixProperties;
    private final Medium medium;
    private final PorosityRatio porosity;
    private final FluidMedium fluid;
    private transient int hashCache;

    private ReservoirRock(String name, Velocity pVelocity, Velocity sVelocity, VolumetricDensity density, PorosityRatio porosity, Medium medium, FluidMedium fluidMedium) {
        super(name, pVelocity, sVelocity, density);
        this.porosity = porosity;
        this.medium = medium;
        this.fluid = fluidMedium;
    }

    /**
     * Porosity, fluid and base medium must be non-null, since each is dereferenced before
     * construction.
     */
    public static ReservoirRock create(String name, Velocity pVelocity, Velocity sVelocity, PorosityRatio porosityRatio, Medium medium, FluidMedium fluidMedium) {
        Easing.distanceOutsideUnit(porosityRatio.doubleValue());

        VolumetricDensity volumetricDensity =
                mixDensity(porosityRatio, fluidMedium.getDensity(), medium.getDensity());

        return new ReservoirRock(name, pVelocity, sVelocity,
                volumetricDensity, porosityRatio, medium, fluidMedium);
    }

    public PorosityRatio getPorosity() {
        return porosity;
    }

    @Override
    public VolumetricDensity getDensity() {
        FluidMedium fluidMedium = fluid;
        // This local hides the static baseMedium field and holds the instance's own base medium.
        Medium baseMedium = medium;
        VolumetricDensity fluidDensity = fluidMedium.getDensity();
        VolumetricDensity baseDensity = baseMedium.getDensity();
        return mixDensity(porosity, fluidDensity, baseDensity);
    }

    /**
     * Linear mix in grams per cubic centimetre: porosity 0.2, fluid 1.0 and base 2.65 give 0.2 +
     * 2.12 = 2.32 g/cc; porosity 0 gives the base density and 1 gives the fluid density.
     */
    public static VolumetricDensity mixDensity(PorosityRatio porosityRatio, VolumetricDensity
            fluidDensity, VolumetricDensity baseDensity) {
        double p = porosityRatio.doubleValue();
        double reservoirGmCc = (
                ((double) fluidDensity.to(GeophysicsUnits.gramPerCubicCentimeter).getAmount()) * p
                        + ((double) baseDensity.to(GeophysicsUnits.gramPerCubicCentimeter).getAmount())
                        * (1.0d - p));
        return (VolumetricDensity) Quantity.valueOf(reservoirGmCc, GeophysicsUnits.gramPerCubicCentimeter);
    }

    /**
     * The memento is cast to the ReservoirRock type, so getForInstance must return that class.
     */
    public ReservoirRock$ReservoirRockMemento createMemento() throws SerialisationException {
        Memento memento = Memento.getForInstance(this, ReservoirRock$ReservoirRockMemento.class);
        return (ReservoirRock$ReservoirRockMemento) memento;
    }

    public Medium getBaseMedium() {
        return medium;
    }

    /**
     * Fluid is not compared, so rocks that differ only in fluid are equal when their stored
     * densities agree within tolerance.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ReservoirRock))
            return false;

        ReservoirRock rhs = (ReservoirRock) obj;
        return new EqualsBuilder().appendSuper(super.equals(obj)).
                append(medium, rhs.medium).
                append(porosity, rhs.porosity).
                isEquals();
    }

    /**
     * Cached after the first call, with zero meaning not computed; fluid is left out, matching
     * equals.
     */
    @Override
    public int hashCode() {
        if (hashCache == 0)
            hashCache = new HashCodeBuilder().appendSuper(super.hashCode()).append(medium).append(porosity).toHashCode();
        return hashCache;
    }

    public FluidMedium getFluid() {
        return fluid;
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return createMemento();
    }

    /**
     * Package accessors that read the fields directly, like those in IsotropicRock.
     */
    static PorosityRatio porosityOf(ReservoirRock rock) {
        return rock.porosity;
    }

    static FluidMedium fluidOf(ReservoirRock rock) {
        return rock.fluid;
    }
}
