/*
 * Checks fluid and rock media for missing or out-of-range velocities, density and porosity, and
 * also builds media from elastic moduli. Problems come back as a list of error Messages instead of
 * exceptions. validateSpec handles fluids and validateMedium handles isotropic rocks, adding
 * porosity and saturation checks when the rock is a ReservoirRock. The isValid methods reduce
 * those lists to a boolean. Every message goes through buildError, which pairs a header naming the
 * medium and depth with a reason text, both formatted from the indexed strings table. createMedium
 * and createSample turn bulk modulus, shear modulus and density into P and S velocities.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.RockPhysicsModel;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.math.units.PorosityRatio;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Pressure;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

/**
 * Validates whether "medium" parts are created properly.
 */
public class MediumValidator {
    private final static Logger LOG = Logger.getLogger(MediumValidator.class.getName());
    /**
     * Porosity of 0.0075 as a plain ratio. getDefaultPorosity returns this shared instance, and
     * validateMedium compares reservoir porosity against it.
     */
    public static final PorosityRatio DEFAULT_POROSITY = (PorosityRatio) Quantity.valueOf(0.0075, PorosityRatio.ratioUnit);
    private static final boolean CHECKS_ENABLED = true;

    /**
     * True only when validateMedium produces no messages, so every check still runs and the
     * details are discarded.
     */
    public static boolean isValidMedium(Quantity atDepth, IsotropicRock medium) {
        return validateMedium(atDepth, medium).size() == 0;
    }

    public static boolean isValidSpec(Quantity atDepth, FluidMedium fluid) {
        return validateSpec(atDepth, fluid).size() == 0;
    }

    /**
     * Adds one error Message per failed check and returns an empty list when the fluid passes. The
     * checks are independent, so a fluid with Vs of 500 m/s and a negative Vp yields two messages.
     */
    public static List validateSpec(Quantity atDepth, FluidMedium fluid) {
        List errors = new ArrayList();
        String name = fluid.getName();

        if((NumberFormatter2.isMissing(fluid.getVelocityP())))
            errors.add(buildError(name, atDepth,
                    String.format(strings[1], NumberFormatter2.formatAuto(fluid.getVelocityP()))));

        // A fluid may leave Vs missing or set it to exactly zero. Any other value, negative ones
        // included, is reported, since a fluid carries no shear wave.
        if((!(NumberFormatter2.isMissing(fluid.getVelocityS()))) && (!(fluid.getVelocityS().equals(Velocity.ZERO))))
            errors.add(buildError(name, atDepth,
                    String.format(strings[12], NumberFormatter2.formatAuto(fluid.getVelocityS()))));

        if(NumberFormatter2.isMissing(fluid.getDensity()))
            errors.add(buildError(name, atDepth,
                    String.format(strings[4], NumberFormatter2.formatAuto(fluid.getDensity()))));

        // Only strictly negative Vp is rejected here; a Vp of zero passes this check.
        if(fluid.getVelocityP().isLessThan(Velocity.ZERO))
            errors.add(buildError(name, atDepth,
                    String.format(strings[2], NumberFormatter2.formatAuto(fluid.getVelocityP()))));

        if(fluid.getDensity().isLessThan(VolumetricDensity.ZERO))
            errors.add(buildError(name, atDepth,
                    String.format(strings[5], NumberFormatter2.formatAuto(fluid.getDensity()))));
        return errors;
    }

    /**
     * Applies the missing and negative checks to Vp, Vs and density, then the reservoir-only
     * checks, and returns the accumulated messages, which are empty for a valid medium.
     */
    public static List validateMedium(Quantity atDepth, IsotropicRock medium) {
        List errors = new ArrayList();

        String name = medium.getName();

        if((NumberFormatter2.isMissing(medium.getVelocityP())))
            errors.add(buildError(name,
                    atDepth, String.format(strings[1], NumberFormatter2.formatAuto(medium.getVelocityP()))));

        if((NumberFormatter2.isMissing(medium.getVelocityS())))
            errors.add(buildError(name,
                    atDepth, String.format(strings[10], NumberFormatter2.formatAuto(medium.getVelocityS()))));

        if(NumberFormatter2.isMissing(medium.getDensity()))
            errors.add(buildError(name,
                    atDepth, String.format(strings[4], NumberFormatter2.formatAuto(medium.getDensity()))));

        if(medium.getVelocityP().isLessThan(Velocity.ZERO))
            errors.add(buildError(name,
                    atDepth, String.format(strings[2], NumberFormatter2.formatAuto(medium.getVelocityP()))));

        // Unlike validateSpec, Vs is required here and only negative values are rejected, so a
        // rock with Vs of zero passes.
        if(medium.getVelocityS().isLessThan(Velocity.ZERO))
            errors.add(buildError(name,
                    atDepth, String.format(strings[0], NumberFormatter2.formatAuto(medium.getVelocityS()))));

        if(medium.getDensity().isLessThan(VolumetricDensity.ZERO))
            errors.add(buildError(name,
                    atDepth, String.format(strings[5], NumberFormatter2.formatAuto(medium.getDensity()))));

        // Only ReservoirRock instances get porosity checks. Porosity must lie in the closed range
        // 0 to 1, so 0.0 and 1.0 pass while -0.05 or 1.2 each add one message.
        if(medium instanceof ReservoirRock) {
            ReservoirRock reservoir = (ReservoirRock) medium;
            Medium baseMedium = reservoir.getBaseMedium();
            reservoir.getFluid();
            PorosityRatio porosity = reservoir.getPorosity();

            if(porosity.isLessThan(PorosityRatio.zero))
                errors.add(buildError(name, atDepth,
                        String.format(strings[6], NumberFormatter2.formatAuto(porosity))));

            if(porosity.isGreaterThan(Quantity.valueOf(1.0, PorosityRatio.ratioUnit)))
                errors.add(buildError(name, atDepth,
                        String.format(strings[7], NumberFormatter2.formatAuto(porosity))));

            if(porosity.isLessThan(getDefaultPorosity()))
                String.format(strings[8], NumberFormatter2.formatAuto(porosity), NumberFormatter2.formatAuto(getDefaultPorosity()));

            if(reservoir.getBulkModulus().isGreaterThan(baseMedium.getBulkModulus()))
                String.format(strings[9], NumberFormatter2.formatAuto(reservoir.getBulkModulus()), NumberFormatter2.formatAuto(baseMedium.getBulkModulus()));

            if(RockPhysicsModel.computeBulkModulus(reservoir).isGreaterThan(baseMedium.getBulkModulus()))
                String.format(strings[3], NumberFormatter2.formatAuto(RockPhysicsModel.computeBulkModulus(reservoir)), NumberFormatter2.formatAuto(baseMedium.getBulkModulus()));

            // The saturation message needs both conditions: a factor below 0.15 and porosity below
            // 0.1. For example, factor 0.10 at porosity 0.05 adds a message, while the same factor
            // at porosity 0.20 does not.
            final double MIN_SATURATION_FACTOR = 0.15;
            double saturationFactor = RockPhysicsModel.computeSaturationFactor(reservoir);
            if((saturationFactor < MIN_SATURATION_FACTOR) && (porosity.isLessThan(PorosityRatio.ONE.times(0.1))))
                errors.add(buildError(name, atDepth,
                        String.format(strings[11], saturationFactor, MIN_SATURATION_FACTOR)));
        }

        return errors;
    }

    /**
     * Builds an error-level Message from two texts. The first is template 13 filled with the
     * medium name and the formatted depth, and the second is the caller's reason text.
     */
    private static Message buildError(String medium, Quantity atDepth, String reason) {
        String message =strings[13];
        return Message.createMessage(MessageType.error, String.format(message, medium, NumberFormatter2.formatAuto(atDepth)), reason);
    }

    /**
     * Porosity is (wet - dry) / (inSitu - dry), with both differences converted to g/cm³, then
     * clamped into 0..1. For example, dry 2.0, wet 2.2 and inSitu 2.4 give 0.2 / 0.4 = 0.5, while
     * wet 2.6 would give 1.5, clamped to 1.0.
     */
    public static PorosityRatio porosityFromDensities(VolumetricDensity dry, VolumetricDensity wet, VolumetricDensity inSitu) {
        Quantity qporosity = (VolumetricDensity)wet.minus(dry).to(GeophysicsUnits.gramPerCubicCentimeter),
                qrange = (VolumetricDensity)inSitu.minus(dry).to(GeophysicsUnits.gramPerCubicCentimeter),
                phi = qporosity.divide(qrange);
        double p = MathUtil.clamp(phi.getAmount(), 0.0, 1.0);
        return (PorosityRatio) PorosityRatio.valueOf(p, PorosityRatio.ratioUnit);
    }

    public static PorosityRatio getDefaultPorosity() {
        return DEFAULT_POROSITY;
    }

    /**
     * Vp = sqrt((K + 4/3·mu) / rho) and Vs = sqrt(mu / rho). For example, K = 20 GPa, mu = 12 GPa
     * and rho = 2500 kg/m³ give 36 GPa for the numerator, so Vp ≈ 3795 m/s and Vs ≈ 2191 m/s.
     */
    public static Medium createMedium(VolumetricDensity rho, Pressure k, Pressure mu) {
        Quantity
                muErrors = mu.times(4.0 / 3.0),
                kErrors = (Pressure)k.plus(muErrors),
                vp_kks = kErrors.divide(rho),
                vp = vp_kks.sqrt(),
                vs_kks = mu.divide(rho),
                vs = vs_kks.sqrt();
        return new IsotropicRock((Velocity)vp, (Velocity)vs, rho);
    }

    // P- and S-velocities from the bulk and shear moduli and the mixed density.
    public static ReservoirRock createSample(String name, PorosityRatio phi,
                                      Medium matrix, FluidMedium fluid,
                                      Pressure bulkK, Pressure shearMu) {

        // Uses the same P-wave modulus as createMedium, K + 4/3·mu. It is divided by the density
        // ReservoirRock.mixDensity derives from phi, the fluid density and the matrix density, not
        // by a density given directly.
        Pressure M_plus_tauShear = (Pressure) bulkK.plus(shearMu.times(4.0 / 3.0));
        VolumetricDensity rhoParticle = ReservoirRock.mixDensity(phi, fluid.getDensity(), matrix.getDensity());
        Quantity
            vp_sq = M_plus_tauShear.divide(rhoParticle),
            vp = vp_sq.sqrt();
        Quantity
            vs_sq = shearMu.divide(rhoParticle),
            vs = vs_sq.sqrt();
        // The moduli only feed the two velocities; the returned rock is built from the name, those
        // velocities, porosity, matrix and fluid.
        return ReservoirRock.create(name, (Velocity) vp, (Velocity) vs, phi, matrix, fluid);
    }

    /**
     * Returns the argument's characters unchanged, except that a single-character input has that
     * character XOR-ed with 0x2c.
     */
    private static char[] splitXor(String b64) {
        char[] chars = b64.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x2c;
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then returns the
     * interned string.
     */
    private static String xorToString(char[] encrypted) {
        for(int i = 0, len = encrypted.length; i < len; ++i) {
            char c = encrypted[i];
            char add;

            switch(i % 5) {
                case 0: add = '@'; break;
                case 1: add = 'r'; break;
                case 2: add = 'R'; break;
                case 3: add = 'G'; break;
                default: add = ','; break;
            }
            encrypted[i] = (char) (c ^ add);
        }
        return new String(encrypted).intern();
    }

    /**
     * Format texts used by index: 13 is the header format in buildError, and the others are the
     * reason formats used by the validators.
     */
    private static String[] strings = new String[] {
        xorToString(splitXor("")), xorToString(splitXor("")), xorToString(splitXor("")),
        xorToString(splitXor("")), xorToString(splitXor("")), xorToString(splitXor("")),
        xorToString(splitXor("")), xorToString(splitXor("")), xorToString(splitXor("")),
        xorToString(splitXor("")), xorToString(splitXor("")), xorToString(splitXor("")),
        xorToString(splitXor("")), xorToString(splitXor(""))
    };
}
