/*
 * Immutable record of one named stratum. It holds the top and bottom depth, two lithology labels
 * with the base ratio that mixes them, a fluid phase source, and two fluid media with their own
 * mixing ratio. StratumSet reads these values to build lithology and fluid-substituted media, and
 * the scaled getters pair each ratio with its scale factor. The constructor also changes shared
 * state: when Memento.debugFlag is nonzero it increments StratumSet.debugFlag, which puts
 * StratumSet's loops into first-element-only mode.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.serialisation.Memento;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

/**
 * A named stratum between a top and a bottom depth, with its phases, media and mixing ratios.
 */
public class Stratum  {

    private final String name;
    private final Length top, bottom;
    /**
     * In StratumSet the stratum's lithology is upperPhase alone, lowerPhase alone, or their
     * composite at the scaled base ratio.
     */
    private final LithologyLabel upperPhase, lowerPhase;
    /**
     * Used only together with upperPhase and a non-null upperMedium to build a fluid-substituted
     * medium.
     */
    private final MediumSource phase;
    /**
     * Paired with baseRatioScale. A NaN or zero scaled value means the upper phase is used
     * unmixed.
     */
    private final VolumetricRatio baseRatio;
    private final double baseRatioScale;
    private final NamedMedium upperMedium;
    private final NamedMedium lowerMedium;
    /**
     * Ratio that mixes upperMedium and lowerMedium, paired with ratioScale.
     */
    private final VolumetricRatio ratio;
    private final double ratioScale;
    /**
     * Computed once from top and bottom in the constructor; transient, so default Java
     * serialisation skips it.
     */
    private final transient Range2 depthRange;
    

    public Stratum(String name, Length top, Length bottom, LithologyLabel upperPhase, LithologyLabel lowerPhase, MediumSource phase, VolumetricRatio baseRatio, double baseRatioScale, NamedMedium upperMedium, NamedMedium lowerMedium, VolumetricRatio ratio, double ratioScale) {
        // The flag is read before the fields are set and written back only when Memento.debugFlag
        // is nonzero. In that mode each construction raises StratumSet.debugFlag by one.
        int debugFlag = StratumSet.debugFlag;
        this.name = name;
        this.top = top;
        this.bottom = bottom;
        this.upperPhase = upperPhase;
        this.lowerPhase = lowerPhase;
        this.phase = phase;
        this.baseRatio = baseRatio;
        this.baseRatioScale = baseRatioScale;
        this.lowerMedium = lowerMedium;
        this.upperMedium = upperMedium;
        this.ratio = ratio;
        this.ratioScale = ratioScale;
        // StratumSet compares this range with the dataset's depth range to decide whether to wrap
        // a medium in a depth limit.
        this.depthRange = new Range2(top, bottom);
        if (Memento.debugFlag != 0) {
            debugFlag++;
            StratumSet.debugFlag = debugFlag;
        }
    }


    public NamedMedium getUpperMedium() {
        return upperMedium;
    }
    
    public Length getBottom() {
        return bottom;
    }

    public Length getTop() {
        return top;
    }

    public NamedMedium getLowerMedium() {
        return lowerMedium;
    }

    public VolumetricRatio getRatio() {
        return ratio;
    }


    public double getRatioScale() {
        return ratioScale;
    }


    public VolumetricRatio getBaseRatio() {
        return baseRatio;
    }


    public double getBaseRatioScale() {
        return baseRatioScale;
    }


    public LithologyLabel getUpperPhase() {
        return upperPhase;
    }


    public LithologyLabel getLowerPhase() {
        return lowerPhase;
    }


    public MediumSource getPhase() {
        return phase;
    }


    /**
     * Get the name tag for this stratum.
     * 
     * @return name tag
     */
    public String getName() {
        return name;
    }
    
    public VolumetricRatio getScaledRatio() {
        // Returns a new quantity built from the stored amount, ratioScale and unit through
        // Quantity.valueOf. The stored ratio is left as it is.
        return (VolumetricRatio) Quantity.valueOf(ratio.getAmount(), ratioScale, ratio.getUnit());
    }
    
    public VolumetricRatio getScaledBaseRatio() {
        // Same construction for the base ratio with baseRatioScale. StratumSet calls it for every
        // stratum it turns into a medium.
        return (VolumetricRatio) Quantity.valueOf(baseRatio.getAmount(), baseRatioScale, baseRatio.getUnit());
    }


    public Range2 getDepthRange() {
        return depthRange;
    }

}
