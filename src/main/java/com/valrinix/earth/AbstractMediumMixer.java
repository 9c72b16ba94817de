/*
 * Mixes two media into one IsotropicRock by volume fraction. getComposite first averages the
 * densities, then gets a shear velocity from a mixed shear modulus, then passes that velocity and
 * a mixed bulk modulus to computeShearVelocity to get the other velocity. Subclasses choose the
 * mixing law by implementing calculateBulkModulus and calculateShearModulus. The shared
 * FluidMixingModel.counterEnabled flag changes how shear-free inputs are treated and whether
 * Memento.counter is incremented.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.Medium;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;

import org.jscience.physics.quantities.Dimensionless;
import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;

public abstract class AbstractMediumMixer
    implements MediumMixer
{
    public AbstractMediumMixer()
    {
    }

    /**
     * Subclasses combine the two bulk moduli, given the volume fraction of the first;
     * computeVelocityFromBulk is the caller.
     */
    public abstract Pressure calculateBulkModulus(Pressure pressure, Pressure pressure1, VolumetricRatio volumetricratio);

    /**
     * Same contract for shear moduli; computeVelocityFromMedia calls it when it needs a mixed
     * value.
     */
    public abstract Pressure calculateShearModulus(Pressure pressure, Pressure pressure1, VolumetricRatio volumetricratio);

    /**
     * f is the volume fraction of a, and b takes the rest. The steps must run in this order
     * because the density feeds both velocities and vs feeds the vp step.
     */
    public Medium getComposite(Medium a, Medium b, VolumetricRatio f)
    {
        // The flag is read once here, and only the counter step below uses this copy.
        int ec = FluidMixingModel.counterEnabled;
        VolumetricDensity rho = calculateDensity(a.getDensity(), b.getDensity(), f);
        Velocity vs = computeVelocityFromMedia(rho, a, b, f);
        // With assertions on, if neither input has a positive shear velocity, the mixed shear
        // velocity must be about zero; strings[0] is the failure message.
        assert a.getVelocityS().isGreaterThan(Velocity.ZERO) || b.getVelocityS().isGreaterThan(Velocity.ZERO) || vs.approxEquals(Velocity.ZERO) : strings[0];
        Velocity vp = computeVelocityFromBulk(rho, vs, a, b, f);
        // The name joins a's name, strings[1] and b's name; vp, vs and rho are passed in that
        // order.
        IsotropicRock result = new IsotropicRock((new StringBuilder()).append(a.getName()).append(strings[1]).append(b.getName()).toString(), vp, vs, rho);
        // Memento.counter moves only when the flag is nonzero.
        if(ec != 0)
            Memento.counter++;
        return result;
    }

    /**
     * Linear average f·pa + (1−f)·pb, in g/cm³. For example, f = 0.25, pa = 2.65 and pb = 1.0 give
     * 0.6625 + 0.75 = 1.4125.
     */
    public VolumetricDensity calculateDensity(VolumetricDensity pa, VolumetricDensity pb, VolumetricRatio f)
    {
        // c is 1 − f, built as −f + 1.
        Quantity c = f.opposite().plus(Dimensionless.ONE);
        return (VolumetricDensity)f.times(pa).plus(c.times(pb)).to(GeophysicsUnits.gramPerCubicCentimeter);
    }

    /**
     * Returns sqrt(muc/rho + 4/3·bulkVelocity²) in m/s. For example, muc = 9 GPa, rho = 2250 kg/m³
     * and bulkVelocity = 1500 m/s give sqrt(4e6 + 3e6) ≈ 2646 m/s.
     */
    protected Velocity computeShearVelocity(VolumetricDensity rho, Velocity bulkVelocity, Pressure muc)
    {
        return (Velocity)((Quantity)muc.divide(rho)).plus(((Quantity)bulkVelocity.pow(2)).times(4D).divide(3D)).sqrt().to(SI.METER_PER_SECOND);
    }

    /**
     * Returns sqrt(muc/rho) in m/s. For example, 9 GPa over 2250 kg/m³ gives sqrt(4e6) = 2000 m/s,
     * and a zero modulus gives zero.
     */
    protected Velocity computeVelocity(VolumetricDensity rho, Pressure muc)
    {
        return (Velocity)((Quantity)muc.divide(rho)).sqrt().to(SI.METER_PER_SECOND);
    }

    /**
     * getComposite passes its vs in as bulkVelocity, so the result adds that shear term to the
     * mixed bulk modulus over rho.
     */
    protected Velocity computeVelocityFromBulk(VolumetricDensity rho, Velocity bulkVelocity, Medium a, Medium b, VolumetricRatio f)
    {
        Pressure bulkModulus = calculateBulkModulus(a.getBulkModulus(), b.getBulkModulus(), f);
        return computeShearVelocity(rho, bulkVelocity, bulkModulus);
    }

    /**
     * With the flag zero, a medium whose shear velocity is about zero is left out: if both are
     * zero the result is zero, and if one is zero the other's shear modulus is used unmixed. With
     * the flag nonzero the early returns are skipped, and every path ends with
     * calculateShearModulus on both moduli.
     */
    protected Velocity computeVelocityFromMedia(VolumetricDensity rho, Medium media1, Medium media2, VolumetricRatio f)
    {
        Pressure shearModulus;
        int ec = FluidMixingModel.counterEnabled;
        if(media1.getVelocityS().approxEquals(Velocity.ZERO) && media2.getVelocityS().approxEquals(Velocity.ZERO))
        {
            shearModulus = Pressure.ZERO;
            if(ec == 0)
                return computeVelocity(rho, shearModulus);
        }
        if(media1.getVelocityS().approxEquals(Velocity.ZERO))
        {
            shearModulus = media2.getShearModulus();
            if(ec == 0)
                return computeVelocity(rho, shearModulus);
        }
        // With the flag zero, this point is reached only when media1 has shear velocity.
        if(media2.getVelocityS().approxEquals(Velocity.ZERO))
        {
            shearModulus = media1.getShearModulus();
            if(ec != 0)
                shearModulus = calculateShearModulus(media1.getShearModulus(), media2.getShearModulus(), f);
        } else
        {
            shearModulus = calculateShearModulus(media1.getShearModulus(), media2.getShearModulus(), f);
        }
        return computeVelocity(rho, shearModulus);
    }

    // First stage of the XOR decoding of an obfuscated string literal
    private static char[] decodeChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length ==  1)
        {
            ac[0] = (char)(ac[0] ^ 0x22);
        }
        return ac;
    }

    // Second stage: XORs each character with a repeating five-value key
    private static String decodeString(char ac[])
    {
        char ac1[] = ac;
        int i = ac1.length;
        for(int k = 0; k < i; k++)
        {
            switch(k % 5)
            {
            case 0: // '\0'
                ac1[k] = (char)(ac1[k] ^ 0x3c);
                break;

            case 1: // '\001'
                ac1[k] = (char)(ac1[k] ^ 0x33);
                break;

            case 2: // '\002'
                ac1[k] = (char)(ac1[k] ^ 0x1e);
                break;

            case 3: // '\003'
                ac1[k] = (char)(ac1[k] ^ 0x26);
                break;

            case 4: // '\004'
                ac1[k] = (char)(ac1[k] ^ 0x22);
                break;
            }
        }

        return (new String(ac1)).intern();
    }

    private static String strings[];

    static 
    {
        strings = (new String[] {
            decodeString(decodeChars("")), decodeString(decodeChars(""))
        });
    }
}
