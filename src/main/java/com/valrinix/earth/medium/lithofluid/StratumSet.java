/*
 * Collects strata grouped by name and turns them into sets of media. Lithology-only media come
 * from each stratum's phases and base ratio. Fluid-substituted media combine a lithology, its
 * fluid phase source and either one fluid or a mix of two, using Gassmann and simple fluid
 * composites under a FluidMixingModel. Each medium is wrapped in a depth limit when its stratum
 * does not span LithofluidCsvReader.depthRange. The loops in toString and in both mediumsOf
 * methods stop after their first stratum when the public debugFlag is nonzero.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.FluidMixingModel;
import com.valrinix.earth.medium.DepthLimitedGenerator;
import com.valrinix.earth.medium.GassmannFluidComposite;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.SimpleFluidComposite;
import com.valrinix.earth.medium.SimpleLithologyComposite;
import com.valrinix.util.collections.MultiValueMap;
import com.valrinix.util.math.Range2;
import com.valrinix.util.math.units.VolumetricRatio;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.jscience.physics.quantities.Quantity;

public class StratumSet {

    private static final Logger LOGGER = Logger.getLogger(StratumSet.class.getName());

    private String name;
    /**
     * Keyed by stratum name, so several strata can share one name.
     */
    private final MultiValueMap strata;


    /**
     * Creates an empty <code>StratumSet</code>; strata added to it are grouped by their names.
     */
    public StratumSet(String name) {
        this.strata = new MultiValueMap();
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public void addStratum(Stratum s) {
        // A stratum with a name already present joins that name's group and does not replace the
        // earlier one.
        strata.addValue(s.getName(), s);
    }

    @Override
    public String toString() {
        boolean DEBUG = debugFlag != 0;
        StringBuffer sBuff = new StringBuffer();
        // The header lists the name and every stratum as an array, before the capped per-line
        // listing below.
        new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE, sBuff)
                .append(strings[2], name).append(strings[1], strata.flatValues().toArray(), false);
        sBuff.append(strings[0]);

        int i = 0;
        for (Object o : strata.flatValues()) {
            sBuff.append(strings[4]).append(((Stratum) o).toString()).append('\n');
            // i++ >= 4 first holds on the fifth stratum, so at most five are listed before the
            // trailing marker string ends the loop. In debug mode the loop ends after the first
            // stratum.
            if (i++ >= 4) {
                sBuff.append(strings[3]);
                if (!DEBUG)
                    break;
            }
            if (DEBUG)
                break;

        }
        return sBuff.toString();
    }


    /**
     * Names are keys, so each appears once however many strata share it.
     */
    public Set getStratumNames() {
        return strata.keySet();
    }

    // returns a collection of Strata having equal names
    public Collection getStrataByName(String key) {
        // Also the lookup behind collectMediums and collectMediumsIn.
        return strata.getOrCreate(key);
    }

    public int getStratumCount() {
        return strata.size();
    }

    public Collection getStrata() {
        return strata.flatValues();
    }

    /**
     * Union of the lithology-only and fluid-substituted media; the HashSet drops entries that are
     * equal.
     */
    public Collection getMediums(FluidMixingModel context) {

        Collection mediums = new HashSet();
        mediums.addAll(getAllMediums());
        mediums.addAll(getAllMediumsIn(context));

        return mediums;
    }

    /**
     * The same union, restricted to the strata stored under key.
     */
    public Collection getMediumsByName(String key, FluidMixingModel context) {

        Collection mediums = new HashSet();
        mediums.addAll(collectMediums(key));
        mediums.addAll(collectMediumsIn(key, context));

        return mediums;
    }

    private Collection collectMediums(String key) {
        return mediumsOf((Collection) strata.getOrCreate(key));
    }

    public Collection getAllMediums() {
        return mediumsOf(strata.flatValues());
    }

    /**
     * The parameter hides the field of the same name, so only the passed collection is walked.
     */
    private Collection mediumsOf(Collection strata) {
        boolean DEBUG = debugFlag != 0;
        Collection mediums = new HashSet();
        for (Object s : strata) {
            Stratum stratum = (Stratum) s;
            LithologyLabel u = stratum.getUpperPhase();
            LithologyLabel l = stratum.getLowerPhase();

            // Stays null when no case below applies or when the chosen upper phase is null, and
            // null results are not added.
            LithologyLabel lithology = null;

            // Computed for every stratum, even one with no lower phase.
            VolumetricRatio r = stratum.getScaledBaseRatio();

            // build the lithofluid composite
            if (l != null) {
                // Example with both phases: a scaled base ratio of 0 or NaN keeps the upper phase,
                // exactly 1 keeps the lower phase, and 0.3 builds a composite of the two at 0.3.
                if (this.isNullRatio(r)) {
                    lithology = u;
                } else {
                    if (r.equals(Quantity.valueOf(1.0, VolumetricRatio.ratioUnit))) {
                        lithology = l;
                    } else {
                        lithology = new SimpleLithologyComposite(u, l, r);
                    }
                }
            } else {
                // Without a lower phase, the upper phase is used only if there is no fluid phase
                // source or the ratio is null. Otherwise the stratum adds nothing here and appears
                // only through the fluid path.
                if ((stratum.getPhase() == null) || this.isNullRatio(r))
                    lithology = u;
            }

            // apply the depth range to the lithology ... if any
            if (lithology != null)
                mediums.add(this.applyDepthRange(stratum, lithology));

            if (DEBUG)
                break;
        }
        return mediums;
    }

    private LithologyLabel applyDepthRange(Stratum stratum, LithologyLabel lithology) {
        boolean DEBUG = debugFlag != 0;
        //
        // Apply a depth range restriction if the Stratum's range does not enclose the full depth range of the dataset.
        //
        Range2 stratumRange = stratum.getDepthRange();
        // apply? does this enclose the DepthRange of the Dataset?
        if (!stratumRange.encloses(LithofluidCsvReader.depthRange)) {
            // Example: a stratum spanning 1000 to 1500 does not enclose a dataset spanning 800 to
            // 2000, so its lithology is wrapped. A stratum covering the whole dataset range is
            // returned as is.
            lithology = DepthLimitedGenerator.create(lithology, stratumRange);
            LOGGER.info(strings[5] + lithology);
            // Normally returns after the wrapped-case message. In debug mode it falls through and
            // also logs the unwrapped-case message with the wrapped medium.
            if (!DEBUG)
                return lithology;
        }
        LOGGER.info(strings[6] + lithology);
        return lithology;
    }

    private Collection collectMediumsIn(String key, FluidMixingModel context) {
        return mediumsOf((Collection) strata.getOrCreate(key), context);
    }

    public Collection getAllMediumsIn(FluidMixingModel context) {
        return mediumsOf(strata.flatValues(), context);
    }

    private Collection mediumsOf(Collection strata, FluidMixingModel context) {
        boolean DEBUG = debugFlag != 0;
        Collection mediums = new HashSet();
        for (Object s : strata) {
            Stratum stratum = (Stratum) s;

            LithologyLabel u = stratum.getUpperPhase();
            MediumSource f = stratum.getPhase();
            NamedMedium fluid = stratum.getUpperMedium();
            if (u != null) {
                // A fluid-substituted medium needs an upper lithology, a fluid phase source, an
                // upper fluid and a base ratio that is neither NaN nor zero; a stratum missing any
                // of these adds nothing.
                if ((f != null) && (fluid != null) && !isNullRatio(stratum.getScaledBaseRatio())) {
                    LithologyLabel fluidMedium = null;
                    if (stratum.getLowerMedium() != null) {
                        // Example: a scaled ratio of 0 keeps the upper fluid, exactly
                        // VolumetricRatio.ONE keeps the lower fluid, and any other value mixes
                        // both under context. In debug mode the breaks are skipped, so the mix is
                        // always built.
                        VolumetricRatio r = stratum.getScaledRatio();
                        // mix the two fluids unless the ratio selects only one of them
                        mix:
                        {
                            if (isNullRatio(r)) {
                                fluid = stratum.getUpperMedium();
                                if (!DEBUG)
                                    break mix;
                            }
                            if (r.equals(VolumetricRatio.ONE)) {
                                fluid = stratum.getLowerMedium();
                                if (!DEBUG)
                                    break mix;
                            }
                            fluid = new SimpleFluidComposite(context, stratum.getUpperMedium(), stratum.getLowerMedium(), r);
                        }
                    }

                    // Without a lower fluid, the upper fluid goes in directly. The base ratio is
                    // passed scaled, the same value checked above.
                    fluidMedium = new GassmannFluidComposite(u, f, fluid, stratum.getScaledBaseRatio());
                    mediums.add(this.applyDepthRange(stratum, fluidMedium));
                }
            }
            if (DEBUG)
                break;
        }
        return mediums;
    }

    private boolean isNullRatio(VolumetricRatio r) {
        // True for NaN or for a quantity equal to zero in ratioUnit. Callers treat that as either
        // "use the upper element alone" or "skip the stratum".
        return Double.isNaN(r.doubleValue()) || r.equals(Quantity.valueOf(0.0, VolumetricRatio.ratioUnit));
    }


    /**
     * Seven entries resolved once during class initialisation. Indices 0 to 4 feed toString, and 5
     * and 6 prefix the two log messages in applyDepthRange.
     */
    private static String[] strings = {
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars("")),
        xorToString(toXorChars(""))
    };

    /**
     * Copies the string and XORs its character with 2 only when the string has exactly one
     * character.
     */
    private static char[] toXorChars(String xorString) {
        char[] xorChars = xorString.toCharArray();
        if (xorChars.length ==  1)
            xorChars[0] = (char) (xorChars[0] ^ 2);
        return xorChars;
    }

    /**
     * Rewrites the array in place, XORing each character with a key chosen by its index modulo 5,
     * and returns the interned result.
     */
    private static String xorToString(char[] xorChars) {
        for (int i = 0, xorChars_length = xorChars.length; i < xorChars_length; i++) {
            char xorChar = xorChars[i];
            int xor = 2;
            switch (i % 5) {
                case 0:
                    xor = 115;
                    break;
                case 1:
                    xor = 28;
                    break;
                case 2:
                    xor = 126;
                    break;
                case 3:
                    xor = 57;
                    break;
            }
            xorChars[i] = (char) (xorChar ^ xor);
        }
        return (new String(xorChars)).intern();
    }

    /**
     * Public and mutable. Stratum's constructor increments it when Memento.debugFlag is nonzero,
     * and any nonzero value changes how the loops in this class behave.
     */
    public static int debugFlag = 0;

}
