/*
 * Holds a rock's P and S velocities and density, and derives its bulk and shear moduli from them
 * with the static formulas. Every public constructor ends in the four-argument one, which computes
 * the moduli; the private and tagged constructors take them as given. Name and workflow are the
 * only mutable instance fields. Equality needs an exact name and approximately equal quantities,
 * while ordering and hashing use the name and raw quantities. Package static accessors read fields
 * directly and bypass the overridable getters.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.medium.workflow.MediumType;
import com.valrinix.util.TextFormats;
import com.valrinix.util.math.units.ElasticModulus;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

public class IsotropicRock implements Medium, Comparable {
    public static int checkCounter;
    public static final IsotropicRock EMPTY;
    private String name = strings [0];
    private final Velocity pVelocity;
    private final Velocity sVelocity;
    private final VolumetricDensity density;
    private final Pressure bulkModulus;
    private final Pressure shearModulus;
    private MediumType workflow;
    public static int instanceCount = 0;
    private static String[] strings = new String[]{decode(toXorChars("")), decode(toXorChars(""))};

    static {
        // Zero velocities, density and moduli go straight to the private constructor, so no
        // modulus formula runs for this shared instance.
        EMPTY = new IsotropicRock(decode(toXorChars("")), Velocity.ZERO, Velocity.ZERO, GeophysicsUnits.zeroDensity, Pressure.ZERO, Pressure.ZERO);
    }

    /**
     * Worked: density 2500 kg/m³, Vp 3000 m/s and Vs 1500 m/s give 9e6 minus 3e6 = 6e6 m²/s²,
     * times 2500 = 1.5e10 Pa, returned as 15 GPa.
     */
    public static Pressure bulkModulusOf(VolumetricDensity density, Velocity pVelocity, Velocity sVelocity) {
        // Bulk modulus K = density * (Vp² - (4/3) Vs²)
        Quantity pVelocitySquared = (Quantity) pVelocity.pow(2);
        Quantity quantity = (Quantity) ((Quantity) sVelocity.pow(2)).times(4.0d).divide(3.0d);
        return (Pressure) pVelocitySquared.minus(quantity).times(density).to(ElasticModulus.gigapascal);
    }

    /**
     * The four-argument constructor stores this as the shear modulus; density 2500 kg/m³ and Vs
     * 1500 m/s give 5.625 GPa, and a zero Vs gives zero.
     */
    public static Pressure pWaveModulusOf(VolumetricDensity density, Velocity sVelocity) {
        // density * velocity²
        Quantity velocitySquared = (Quantity) sVelocity.pow(2);
        return (Pressure) velocitySquared.times(density).to(ElasticModulus.gigapascal);
    }

    /**
     * Worked: density 2500 kg/m³ and Vp 3000 m/s give 2.25e10 Pa, returned as 22.5 GPa.
     */
    public static Pressure pWaveModulusFor(VolumetricDensity density, Velocity pVelocity) {
        // P-wave modulus M = density * Vp²
        Quantity velocitySquared = (Quantity) pVelocity.pow(2);
        return (Pressure) velocitySquared.times(density).to(ElasticModulus.gigapascal);
    }

    /**
     * S velocity is set to zero, so the shear modulus becomes zero and the bulk modulus reduces to
     * density times Vp squared.
     */
    public IsotropicRock(Velocity pVelocity, VolumetricDensity density) {
        this (pVelocity, Velocity.ZERO, density);
    }

    public IsotropicRock(Velocity pVelocity, Velocity sVelocity, VolumetricDensity density) {
        this(strings[0], pVelocity, sVelocity, density);
    }

    /**
     * Stores the moduli without checking them against the velocities and density; besides the
     * four-argument constructor, only EMPTY and the tagged constructor call it.
     */
    private IsotropicRock(String name, Velocity pVelocity, Velocity sVelocity, VolumetricDensity density, Pressure bulkModulus, Pressure shearModulus) {
        this.name = name;
        this.pVelocity = pVelocity;
        this.sVelocity = sVelocity;
        this.density = density;
        this.bulkModulus = bulkModulus;
        this.shearModulus = shearModulus;
    }

    public IsotropicRock(String name, Velocity pVelocity, Velocity sVelocity, VolumetricDensity density) {
        this(name, pVelocity, sVelocity, density, bulkModulusOf(density, pVelocity, sVelocity), pWaveModulusOf(density, sVelocity));
    }

    @Override
    public VolumetricDensity getDensity() {
        return this.density;
    }

    @Override
    public Velocity getVelocityP() {
        return this.pVelocity;
    }

    @Override
    public Velocity getVelocityS() {
        return this.sVelocity;
    }

    @Override
    public Pressure getBulkModulus() {
        return this.bulkModulus;
    }

    @Override
    public Pressure getFluidBulkModulus() {
        return this.shearModulus;
    }

    @Override
    public Pressure getShearModulus() {
        return this.shearModulus;
    }

    @Override
    public String getName() {
        return this.name;
    }

    /**
     * Name feeds equals, hashCode and compareWith, so renaming a rock held in a hashed or sorted
     * collection changes where it belongs.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Appends the second decoded string and the name, then the formatted P velocity, S velocity
     * and density, each followed by a newline, and one more newline at the end.
     */
    @Override
    public String getWorkflowClassName() {
        StringBuilder sb = new StringBuilder();
        String pVel = TextFormats.formatQuantity(this.pVelocity);
        String sVel = TextFormats.formatQuantity(this.sVelocity);
        String den = TextFormats.formatQuantity(this.density);
        sb.append(strings[1]).append(this.name)
                .append("\n").append(pVel).append("\n").append(sVel).append("\n").append(den).append("\n")
                .append("\n");
        return sb.toString();
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Null until setWorkflow is called, because no constructor assigns it.
     */
    @Override
    public MediumType getWorkflowClass() {
        return this.workflow;
    }

    public void setWorkflow(MediumType workflow) {
        this.workflow = workflow;
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, IsotropicRock$IsotropicRockMemento.class);
    }

    /**
     * The name is compared null-safely through EqualsBuilder and the five quantities with
     * approxEquals, so rocks with slightly different values can be equal; workflow is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IsotropicRock)) {
            return false;
        }
        IsotropicRock that = (IsotropicRock) obj;
        return new EqualsBuilder().append(this.name, that.name).isEquals()
                && this.pVelocity.approxEquals(that.pVelocity)
                && this.sVelocity.approxEquals(that.sVelocity)
                && this.density.approxEquals(that.density)
                && this.shearModulus.approxEquals(that.shearModulus)
                && this.bulkModulus.approxEquals(that.bulkModulus);
    }

    /**
     * Orders by name, then P velocity, S velocity, density, shear and bulk modulus; the first pair
     * that differs decides the sign.
     */
    public int compareWith(IsotropicRock that) {
        return new CompareToBuilder().append(this.name, that.name)
                .append(this.pVelocity, that.pVelocity)
                .append(this.sVelocity, that.sVelocity)
                .append(this.density, that.density)
                .append(this.shearModulus, that.shearModulus)
                .append(this.bulkModulus, that.bulkModulus).toComparison();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.name).append(this.pVelocity).append(this.sVelocity)
                .append(this.density).append(this.bulkModulus).append(this.shearModulus)
                .toHashCode();
    }

    @Override
    public int compareTo(Object that) {
        // Casts without a check, so a non-IsotropicRock argument throws ClassCastException.
        return compareWith((IsotropicRock) that);
    }

    /**
     * These accessors read the fields directly, so densityOf returns the stored density even for a
     * ReservoirRock, whose getDensity recomputes it.
     */
    static Velocity pVelocityOf(IsotropicRock rock) {
        return rock.pVelocity;
    }

    static Velocity sVelocityOf(IsotropicRock rock) {
        return rock.sVelocity;
    }

    static VolumetricDensity densityOf(IsotropicRock rock) {
        return rock.density;
    }

    static Pressure bulkModulusOf(IsotropicRock rock) {
        return rock.bulkModulus;
    }

    static Pressure shearModulusOf(IsotropicRock rock) {
        return rock.shearModulus;
    }

    /**
     * The tag is never read; it only makes this signature distinct from the private six-argument
     * constructor, letting package code supply stored moduli.
     */
    IsotropicRock(String name, Velocity pVelocity, Velocity sVelocity, VolumetricDensity density, Pressure bulkModulus, Pressure shearModulus, CtorTag tag) {
        this(name, pVelocity, sVelocity, density, bulkModulus, shearModulus);
    }
    /**
     * Only a one-character input has its character XORed with the key; any other input comes back
     * as its plain character array.
     */
    private static char[] toXorChars(String what) {
        char[] res = what.toCharArray();
        if (what.length() == 1)
            res[0] ^= 80; // key
        return res;
    }

    // Reverses the rotating XOR applied to the stored strings
    private static String decode(char[] src) {
        // seq aliases src, so the array is changed in place; interning makes equal decoded strings
        // share one instance.
        char[] seq = src;
        for (int i = 0, l = seq.length; i < l; i++)
            seq[i] ^= (i % 5) == 0 ? 71 : (i % 5) == 1 ? 103 : (i % 5) == 2 ? 20 : (i % 5) == 3 ? 52 : 80;
        return new String(seq).intern();
    }
}
