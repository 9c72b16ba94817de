/*
 * An abstract sample source that holds nine derived 2-D grid values and hands out one of them by
 * unit or by rock property. Three base values come from the SampleSupplier, SampleSupplier2 and
 * CurrentSampleSupplier helpers. The other six are built from those three through
 * Thunk.cachedOptions, either by pairing two values with a PointType operation or, for
 * secondaryWrapped, by mapping one. sampleForType and sampleForRockKind only choose which value to
 * read, and withMapper wraps the provider in a MappedSampleSource.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.PointType;
import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.experimental.seismic.BlankUnit;
import com.valrinix.experimental.seismic.DefaultNamedUnit;
import java.util.logging.Logger;

public abstract class SampleProvider implements com.valrinix.process.ExtendedSampleSource {

    /**
     * strings is static, so it is filled when the class loads, before these instance initialisers
     * read entries 3 to 5 as the base values' names.
     */
    public final com.valrinix.util.ValueWrapper primary = com.valrinix.util.Thunk.quoteIfNeeded(strings[4]).create(new SampleSupplier(this), new com.valrinix.util.ChangeSource[0]);
    public final com.valrinix.util.ValueWrapper secondary = com.valrinix.util.Thunk.quoteIfNeeded(strings[5]).create(new SampleSupplier2(this), new com.valrinix.util.ChangeSource[0]);
    public final com.valrinix.util.ValueWrapper tertiary = com.valrinix.util.Thunk.quoteIfNeeded(strings[3]).create(new CurrentSampleSupplier(this), new com.valrinix.util.ChangeSource[0]);
    /**
     * Each of these pairs two base values through its own PointType operation; primarySecondary
     * and primarySecondaryAlt combine the same inputs with different operations (G and K).
     */
    public final com.valrinix.util.ValueWrapper primaryTertiary = com.valrinix.util.Thunk.cachedOptions().zip2Uncurried(primary, tertiary, com.valrinix.PointType.createPairOpH());
    public final com.valrinix.util.ValueWrapper secondaryTertiary = com.valrinix.util.Thunk.cachedOptions().zip2Uncurried(secondary, tertiary, com.valrinix.PointType.createPairOpI());
    public final com.valrinix.util.ValueWrapper primarySecondary = com.valrinix.util.Thunk.cachedOptions().zip2Uncurried(primary, secondary, com.valrinix.PointType.createPairOpG());
    /**
     * secondaryWrapped maps secondary through a head function built with UnknownUnit2.INSTANCE;
     * primaryWrapped pairs primary with that result, so it also depends on secondary.
     */
    public final com.valrinix.util.ValueWrapper secondaryWrapped = com.valrinix.util.Thunk.cachedOptions().andThen(secondary, com.valrinix.PointType.createHeadFunction(com.valrinix.experimental.seismic.UnknownUnit2.INSTANCE));
    public final com.valrinix.util.ValueWrapper primaryWrapped = com.valrinix.util.Thunk.cachedOptions().zip2Uncurried(primary, secondaryWrapped, com.valrinix.PointType.createPairOpJ());
    public final com.valrinix.util.ValueWrapper primarySecondaryAlt = com.valrinix.util.Thunk.cachedOptions().zip2Uncurried(primary, secondary, com.valrinix.PointType.createPairOpK());
    /**
     * Index 0 prefixes the unsupported-type warning, 1 and 2 surround the rock kind in the
     * exception text, and 3 to 5 name the base values.
     */
    private static String[] strings = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    /**
     * Returns the sample for the given type, or null with a warning if the type is not handled.
     */
    public com.valrinix.experimental.sample.Grid2D sampleForType(com.valrinix.experimental.interpolation.CurveProvider sampleType) {
        // The type is matched by identity against the unit singletons; a type that matches no
        // branch is logged as a warning and null is returned, so callers must handle null.
        com.valrinix.experimental.sample.Grid2D sample = null;
        if (sampleType == com.valrinix.experimental.seismic.DefaultNamedUnit.INSTANCE) {
            sample = (com.valrinix.experimental.sample.Grid2D)primary.getValue();
        } else if (sampleType == com.valrinix.experimental.seismic.SeismicMarker.INSTANCE) {
            sample = (com.valrinix.experimental.sample.Grid2D)secondary.getValue();
        } else if (sampleType == com.valrinix.experimental.seismic.DefaultUnit.INSTANCE) {
            sample = (com.valrinix.experimental.sample.Grid2D)tertiary.getValue();
        } else if (sampleType == com.valrinix.experimental.seismic.SpeedType.METRES_PER_SECOND_TYPE) {
            sample = (com.valrinix.experimental.sample.Grid2D)primaryTertiary.getValue();
        } else if (sampleType == com.valrinix.experimental.seismic.VelocityType2.METRES_PER_SECOND) {
            sample = (com.valrinix.experimental.sample.Grid2D)secondaryTertiary.getValue();
        } else if (sampleType == com.valrinix.experimental.seismic.UnknownUnit.INSTANCE) {
            sample = (com.valrinix.experimental.sample.Grid2D)primarySecondary.getValue();
        } else if (sampleType == com.valrinix.experimental.seismic.UnknownUnit2.INSTANCE) {
            sample = (com.valrinix.experimental.sample.Grid2D)secondaryWrapped.getValue();
        } else if (sampleType == com.valrinix.experimental.seismic.DefaultSeismicType.INSTANCE) {
            sample = (com.valrinix.experimental.sample.Grid2D)primaryWrapped.getValue();
        } else if (sampleType == com.valrinix.experimental.seismic.BlankUnit.INSTANCE) {
            sample = (com.valrinix.experimental.sample.Grid2D)primarySecondaryAlt.getValue();
        } else {
            Logger.getLogger(SampleProvider.class.getName()).warning(strings[0] + sampleType);
        }
        return sample;
    }

    public com.valrinix.experimental.sample.Grid2D sampleForRockKind(com.valrinix.earth.rock.ElasticProperty rockKind) {
        com.valrinix.experimental.sample.Grid2D sample = null;
        // RockPropertyIndex.ordinalIndex turns the property's ordinal into a case number, and any
        // number outside 1 to 7 throws. secondaryWrapped and primaryWrapped are reachable only
        // through sampleForType, and a null property fails at ordinal().
        switch (RockPropertyIndex.ordinalIndex[rockKind.ordinal()]) {
        case 1:
                sample = (com.valrinix.experimental.sample.Grid2D)primary.getValue();
            break;
        case 2:
                sample = (com.valrinix.experimental.sample.Grid2D)secondary.getValue();
            break;
        case 3:
                sample = (com.valrinix.experimental.sample.Grid2D)tertiary.getValue();
            break;
        case 4:
                sample = (com.valrinix.experimental.sample.Grid2D)primarySecondary.getValue();
            break;
        case 5:
                sample = (com.valrinix.experimental.sample.Grid2D)primarySecondaryAlt.getValue();
            break;
        case 6:
                sample = (com.valrinix.experimental.sample.Grid2D)primaryTertiary.getValue();
            break;
        case 7:
                sample = (com.valrinix.experimental.sample.Grid2D)secondaryTertiary.getValue();
            break;
        default:
            throw new UnsupportedOperationException(strings[2] + rockKind + strings[1]);
            }
        return sample;
    }

        /**
         * The result is a MappedSampleSource built from this provider and the mapper, with the
         * provider also passed as its third argument.
         */
        public SampleProvider withMapper(fj.F<com.valrinix.experimental.sample.Grid2D, com.valrinix.experimental.sample.Grid2D> mapper) {
        return new MappedSampleSource(this, mapper, this);
    }

    /**
     * Prepares a constant for xorDecode: a one-character string first gets an extra XOR with 108,
     * while longer strings are passed on as their characters.
     */
    private static char[] toXorChars(String secret) {
        char[] data = secret.toCharArray();
        if (data.length == 1) {
            data[0] ^= 108;
        }
        return data;
    }

    /**
     * XORs each character in place with a key that repeats every five positions (for example,
     * position 7 gives 7 % 5 = 2, so key 124), then interns the result.
     */
    private static String xorDecode(char[] secret) {
        char[] data = secret;
        for (int i = 0, n = data.length; i < n; i ++) {
            switch (i % 5) {
            case 0:
                data[i] ^= 22;
                break;
            case 1:
                data[i] ^= 107;
                break;
            case 2:
                data[i] ^= 124;
                break;
            case 3:
                data[i] ^= 30;
                break;
            default:
                data[i] ^= 108;
                break;
            }
        }
        return new String(data).intern();
    }
}
