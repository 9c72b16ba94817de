/*
 * Models a non-reservoir rock whose Vp follows a trend in depth and whose Vs and bulk density are
 * functions of that Vp. createMediumAt and mediumFor return pure trend values. computeRaw instead
 * measures how far the scaled functions sit from their trends, passes those scale-normalised
 * deviations through the inherited transform and adds them back. combineAt builds a stiffness
 * tensor from trend values, scales and coefficients, and getIoModel exports the three functions as
 * named curves. Equality and hashing extend the inherited versions with the density function, and
 * the hash is cached.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.rock.Rock;
import com.valrinix.earth.rock.RockStiffness;
import com.valrinix.earth.rock.io.RockDataSet;
import com.valrinix.earth.rock.io.data.CurveType;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.function.TemplateFunction;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.SI;

/**
 * A non-reservoir lithology whose properties are generated using Vp trend functions.
 */
public class TrendyNonReservoirLithology extends AbstractMedium implements LithologyLabel, Rock {
    /**
     * Density as a function of Vp. Its scaled evaluation gives the density value and its unscaled
     * evaluation gives the density trend.
     */
    private final TemplateFunction rhobFunction;
    /**
     * Zero means the hash is not yet computed. The field is transient, so a deserialised copy
     * starts at zero and recomputes, and a hash that itself comes out as zero is recomputed on
     * every call.
     */
    private transient int cachedHashCode;

    /**
     * Texts used by index: 0 is the combineAt exception message, and 1 to 4 are the names and the
     * shared expression passed to evaluateNamed in getIoModel.
     */
    private static String[] strings = new String[] {
        decodeString(decodeKey("")), decodeString(decodeKey("")), decodeString(decodeKey("")),
        decodeString(decodeKey("")), decodeString(decodeKey(""))
    };

    public TrendyNonReservoirLithology(String name, TemplateFunction vpFunction, TemplateFunction vpVsFunction, TemplateFunction rhobFunction, Velocity vs, Matrix matrix) {
        super(name, vpFunction, vpVsFunction, vs, matrix);
        this.rhobFunction = rhobFunction;
    }

    public TrendyNonReservoirLithology(String name, TemplateFunction vpFunction, TemplateFunction vpVsFunction, TemplateFunction rhobFunction, Velocity vs) {
        this(name, vpFunction, vpVsFunction, rhobFunction, vs, null);
    }

    public TrendyNonReservoirLithology(String name, TemplateFunction vpFunction, TemplateFunction vpVsFunction, TemplateFunction rhobFunction) {
        this(name, vpFunction, vpVsFunction, rhobFunction, null);
    }

    /**
     * Copies the functions and the matrix from base but replaces the constant Vs. The shorter
     * constructors chain to the first one, passing null for a Vs or matrix they lack.
     */
    public TrendyNonReservoirLithology(TrendyNonReservoirLithology base, Velocity constantVs) {
        this(base.name, base.getFunction(), base.otherFunction, base.rhobFunction, constantVs, base.matrix);
    }

    @Override
    public MediumIterator lookupAt(Quantity depth, int scanDirection) {
        return new MediumIterator(this, depth, scanDirection);
    }

    public TemplateFunction getRhobFunction() {
        return rhobFunction;
    }

    @Override
    protected IsotropicRock computeRaw(Quantity qDepth) {
        // The counter is read before any evaluation, so when the flag below is non-zero, any
        // change made to checkCounter while the functions run is overwritten.
        int counter = IsotropicRock.checkCounter;
        Velocity vp = getVelocity(qDepth);
        Velocity vs = (Velocity) otherFunction.evaluate(new Velocity[]{vp});
        VolumetricDensity rhob = (VolumetricDensity) rhobFunction.evaluate(new Velocity[]{vp});
        Velocity vpTrend = getBulkVelocity(qDepth);
        Velocity vsTrend = (Velocity) otherFunction.evaluateUnscaled(new Velocity[]{vp});
        VolumetricDensity rhobTrend = (VolumetricDensity) rhobFunction.evaluateUnscaled(new Velocity[]{vp});
        // Each deviation is divided by its own function's scale before transform and multiplied by
        // it afterwards, so transform works on dimensionless values.
        double
            vpScale = getFunctionA().getScale(),
            vsScale = otherFunction.getScale(),
            rhobScale = rhobFunction.getScale();
        // Deviations from the trends, normalised by each function's scale
        double[] deviations = transform(
            ((Velocity) vp.minus(vpTrend).to(SI.METER_PER_SECOND)).getAmount() / vpScale,
            ((Velocity) vs.minus(vsTrend).to(SI.METER_PER_SECOND)).getAmount() / vsScale,
            ((VolumetricDensity) rhob.minus(rhobTrend).to(NumberFormatter2.density)).getAmount() / rhobScale);
        // For example, Vp 3100 m/s against a 3000 m/s trend with scale 200 gives a deviation of
        // 0.5. If transform leaves it at 0.5, the result is 3000 + 0.5·200 = 3100 m/s, so the
        // result moves only as far as transform changes the deviations.
        Velocity vpResult = (Velocity) vpTrend.plus(Velocity.valueOf(deviations[0] * vpScale, SI.METER_PER_SECOND));
        Velocity vsResult = (Velocity) vsTrend.plus(Velocity.valueOf(deviations[1] * vsScale, SI.METER_PER_SECOND));
        VolumetricDensity rhobResult = (VolumetricDensity) rhobTrend.plus(Velocity.valueOf(deviations[2] * rhobScale, NumberFormatter2.density));
        IsotropicRock result = new IsotropicRock(name, vpResult, vsResult, rhobResult);
        if (Memento.checkFlag != 0) {
            counter++;
            IsotropicRock.checkCounter = counter;
        }
        return result;
    }

    /**
     * Uses trend values only, with no deviation step: Vp from getBulkVelocity, then the unscaled
     * Vs and density functions of that Vp.
     */
    public IsotropicRock createMediumAt(Quantity depth) {
        Velocity vp = getBulkVelocity(depth);
        Velocity vs = (Velocity) otherFunction.evaluateUnscaled(new Velocity[]{vp});
        VolumetricDensity rhob = (VolumetricDensity) rhobFunction.evaluateUnscaled(new Velocity[]{vp});

        return new IsotropicRock(name, vp, vs, rhob);
    }

    /**
     * Orders by name with the case-sensitive String.compareTo. compareTo below casts its argument,
     * so anything that is not a LithologyLabel throws ClassCastException.
     */
    public int compareLithology(LithologyLabel o) {
        return getName().compareTo(o.getName());
    }

    /**
     * Writes one curve per function, keyed by CurveType, each through evaluateNamed with the
     * shared expression text from index 4 plus a per-curve name.
     */
    @Override
    public RockDataSet getIoModel() {
        LithologyDescription header = new LithologyDescription(getName(), false);
        RockDataSet model = new RockDataSet(header);
        String expression = strings[4];
        TemplateFunction vp = getFunctionA();
        TemplateFunction vp_vs = getFunctionB();
        TemplateFunction rhob = getRhobFunction();

        model.putCurve(CurveType.VP_vs_TVDBML, vp.evaluateNamed(expression, strings[2]));
        model.putCurve(CurveType.VS_vs_VP, vp_vs.evaluateNamed(strings[1], expression));
        model.putCurve(CurveType.RHOB_vs_VP, rhob.evaluateNamed(strings[3], expression));
        return model;
    }

    @Override
    public boolean isFluid() {
        return false;
    }

    /**
     * mediumFor returns the pure trend from createMediumAt, whereas mediumAt goes through the
     * inherited evaluate.
     */
    @Override
    public Medium mediumFor(Quantity atDepth) {
        return createMediumAt(atDepth);
    }

    @Override
    public Medium mediumAt(Quantity atDepth) {
        return super.evaluate(atDepth);
    }

    /**
     * Casts the result of Memento.getForInstance to the nested memento type. A
     * SerialisationException propagates to callers of getMemento as well.
     */
    public TrendyNonReservoirLithology$TrendyNonReservoirLithologyMemento createMemento() throws SerialisationException {
        return (TrendyNonReservoirLithology$TrendyNonReservoirLithologyMemento) Memento.getForInstance(this,
                TrendyNonReservoirLithology$TrendyNonReservoirLithologyMemento.class);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return createMemento();
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another instance of this class that also passes the inherited equality and
        // has an equal density function.
        if(!(o instanceof TrendyNonReservoirLithology))
            return false;
        TrendyNonReservoirLithology other = (TrendyNonReservoirLithology) o;
        return new EqualsBuilder().appendSuper(super.equals(o)).append(rhobFunction, other.rhobFunction).isEquals();
    }

    @Override
    public int hashCode() {
        if(cachedHashCode == 0)
            cachedHashCode = new HashCodeBuilder().appendSuper(super.hashCode()).append(rhobFunction).toHashCode();
        return cachedHashCode;
    }

    @Override
    public Matrix combineAt(Quantity qDepth) {
        // Only Length depths are accepted, because Vp comes from the depth trend.
        if(!(qDepth instanceof Length))
            throw new UnsupportedOperationException(strings[0]);
        Length depth = (Length) qDepth;

        Velocity vp_m_s = (Velocity) getFunction().evaluateUnscaled(new Quantity[]{depth});
        // All inputs come from unscaled evaluations. The three functions' scales, together with
        // the second coefficient of the Vs and density functions, go to RockStiffness.buildTensorB
        // with the raw amounts.
        double
            vp = vp_m_s.getAmount(),
            vs = ((Velocity) getFunctionB().evaluateUnscaled(new Velocity[]{vp_m_s})).getAmount(),
            rhob = ((VolumetricDensity) getRhobFunction().evaluateUnscaled(new Velocity[]{vp_m_s})).getAmount(),
            p0 = getFunctionA().getScale(),
            p1 = getFunctionB().getCoefficients()[1],
            p2 = getFunctionB().getScale(),
            p3 = getRhobFunction().getScale();
        return RockStiffness.buildTensorB(vp, vs, rhob, p0, p1, p2, getRhobFunction().getCoefficients()[1], p3);
    }

    @Override
    public int compareTo(Object o) {
        return compareLithology((LithologyLabel) o);
    }

    /**
     * Gives the memento access to the density function.
     */
    static TemplateFunction getRhobFunctionOf(TrendyNonReservoirLithology object) {
        return object.rhobFunction;
    }

    /**
     * Returns the argument's characters unchanged, except that a single-character input has that
     * character XOR-ed with 0x19.
     */
    private static char[] decodeKey(String b64) {
        char[] chars = b64.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x19;
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5, then returns the
     * interned string.
     */
    private static String decodeString(char[] encrypted) {
        for(int i = 0, len = encrypted.length; i < len; ++i) {
            char c = encrypted[i];
            char add;

            switch(i % 5) {
                case 0: add = 'x'; break;
                case 1: add = '"'; break;
                case 2: add = '\u001f'; break;
                case 3: add = '\r'; break;
                default: add = '\u0019'; break;
            }
            encrypted[i] = (char) (c ^ add);
        }
        return new String(encrypted).intern();
    }
}
