/*
 * Defines a fixed set of horizon attribute constants, each holding a key, a display label (what
 * toString returns) and an optional CurveProvider; several public names are aliases for the same
 * instance. Three lookups resolve them. valueOf goes by key through nameLookup, which the static
 * block fills from allAttributes. fromSeismicType maps five seismic kinds by identity.
 * fromHorizonType reads attributeRegistry and falls back to SEISMIC_UNIT. isDerived and
 * isSecondary classify by identity, so an alias counts as the constant it points to. Static fields
 * initialize in textual order, so both maps exist before any constant or the static block uses
 * them.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.horizon.AttributeKind;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.NullSeismicType;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicMarkerType;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.TracrType;
import com.valrinix.experimental.seismic.UnspecifiedSeismicType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorizonAttribute
{
    /** Run-time switches the code reads; off unless set. */
    public static boolean countCalls;

    /**
     * Keyed by AttributeKind and read by fromHorizonType. This class never puts into it; entries
     * can only come through the package-private getRegistry. It is declared before every constant,
     * so it already exists while the constants are being built.
     */
    private static final Map attributeRegistry = new HashMap();

    /**
     * Each key and label is produced at class load by passing the literal through toXorChars and
     * then decodeXor. SIMPLE_FIVE and SIMPLE_SIX take a plain literal as their label instead.
     */
    public static final HorizonAttribute SIMPLE_ONE = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")));
    public static final HorizonAttribute SIMPLE_TWO = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")));
    public static final HorizonAttribute SIMPLE_THREE = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")));
    public static final HorizonAttribute SIMPLE_FOUR = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")));
    public static final HorizonAttribute SIMPLE_FIVE = new HorizonAttribute(decodeXor(toXorChars("")), "");
    public static final HorizonAttribute SIMPLE_SIX = new HorizonAttribute(decodeXor(toXorChars("")), "");
    /** The grid writer's inline and crossline columns, and the line horizons' line (name) and trace (position) columns, by the names their writers and layers use. */
    public static final HorizonAttribute THICKNESS = SIMPLE_THREE, OFFSET = SIMPLE_FOUR, LINE = SIMPLE_FIVE, NAME = SIMPLE_FIVE, TRACE = SIMPLE_SIX, VALUE = SIMPLE_SIX;
    /**
     * METRE_LENGTH through NULL_TYPE are the five attributes fromSeismicType returns, and the five
     * isDerived accepts.
     */
    public static final HorizonAttribute METRE_LENGTH = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")));
    public static final HorizonAttribute UNKNOWN_TYPE = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")));
    /** The first two derived columns (METRE_LENGTH, UNKNOWN_TYPE), as the horizon export names them beside SIMPLE_THREE/FOUR. */
    public static final HorizonAttribute DERIVED_ONE = METRE_LENGTH, DERIVED_TWO = UNKNOWN_TYPE;
    public static final HorizonAttribute MARKER_TYPE = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")));
    public static final HorizonAttribute TRACR_TYPE = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")));
    public static final HorizonAttribute NULL_TYPE = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")));
    /**
     * These three are DerivedHorizonType instances whose third argument is a unit object. getUnit
     * returns it only if it is an interpolation Unit.
     */
    public static final HorizonAttribute MILLISECOND = new DerivedHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), MillisecondUnit.INSTANCE);
    public static final HorizonAttribute DISTANCE = new DerivedHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), DistanceUnit.METRE);
    public static final HorizonAttribute SEISMIC_UNIT = new DerivedHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), SeismicUnit.DEFAULT);
    /** No product type chosen: the type findProductType gives for an unknown id and a new horizon starts with. */
    public static final HorizonAttribute NONE = SEISMIC_UNIT;
    /** NONE, as the map's score label names the plain horizon (no attribute): its score is a volume. */
    public static final HorizonAttribute PLAIN = NONE;
    /** NONE, as the session writer names the attribute it does not save (the reader skips NONE). */
    public static final HorizonAttribute SKIPPED = NONE;
    /** The horizon's own time (MILLISECOND), as a constant-or-horizon parameter reads a horizon beside a constant in milliseconds. */
    public static final HorizonAttribute MAGNITUDE = MILLISECOND;
    /**
     * Each ModelHorizonType is paired with one AttributeKind. Several names differ from their
     * kind; for example, PEAK_AREA carries PEAK_SECANT_AREA.
     */
    public static final HorizonAttribute AMPLITUDE = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.AMPLITUDE);
    public static final HorizonAttribute SIMPLE_AVERAGE = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.SIMPLE_AVERAGE);
    public static final HorizonAttribute RMS_MEAN = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.RMS_MEAN);
    public static final HorizonAttribute PEAK_SECANT_AMPLITUDE = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.PEAK_SECANT_AMPLITUDE);
    public static final HorizonAttribute PEAK_AREA = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.PEAK_SECANT_AREA);
    public static final HorizonAttribute PEAK_AMPLITUDE = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.LOCAL_PEAK_AMPLITUDE);
    public static final HorizonAttribute ABSOLUTE_PEAK = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.ABSOLUTE_PEAK_AMPLITUDE);
    public static final HorizonAttribute ABSOLUTE_MAXIMUM = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.ABSOLUTE_MAXIMUM_AMPLITUDE);
    public static final HorizonAttribute TROUGH_SECANT_AMPLITUDE = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.TROUGH_SECANT_AMPLITUDE);
    public static final HorizonAttribute TROUGH_AREA = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.TROUGH_SECANT_AREA);
    public static final HorizonAttribute TROUGH_AMPLITUDE = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.LOCAL_TROUGH_AMPLITUDE);
    public static final HorizonAttribute ABSOLUTE_TROUGH = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.ABSOLUTE_TROUGH_AMPLITUDE);
    public static final HorizonAttribute ABSOLUTE_MINIMUM = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.ABSOLUTE_MINIMUM_AMPLITUDE);
    public static final HorizonAttribute MAGNITUDE_SECANT_AMPLITUDE = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.MAGNITUDE_SECANT_AMPLITUDE);
    public static final HorizonAttribute MAGNITUDE_AREA = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.MAGNITUDE_SECANT_AREA);
    public static final HorizonAttribute MAGNITUDE_AMPLITUDE = new ModelHorizonType(decodeXor(toXorChars("")), decodeXor(toXorChars("")), AttributeKind.MAGNITUDE_AMPLITUDE);
    /**
     * This is the only constant built here through the three-argument constructor with a non-null
     * provider, SharedSingleton.INSTANCE.
     */
    public static final HorizonAttribute SINGLETON_SOURCE = new HorizonAttribute(decodeXor(toXorChars("")), decodeXor(toXorChars("")), SharedSingleton.INSTANCE);
    /** The type a view with a single surface of its own (a crossplot intersection) keeps it under. */
    public static final HorizonAttribute DEFAULT_ATTRIBUTE = SINGLETON_SOURCE;
    /**
     * Lists each of the 31 distinct instances once and leaves out the aliases. The static block
     * indexes this array by key, and values returns it directly, so any write into it also changes
     * what values reports.
     */
    public static final HorizonAttribute[] allAttributes = new HorizonAttribute[] {
        SIMPLE_ONE, SIMPLE_TWO, SIMPLE_THREE, SIMPLE_FOUR, SIMPLE_FIVE, SIMPLE_SIX, METRE_LENGTH, UNKNOWN_TYPE, MARKER_TYPE, TRACR_TYPE, NULL_TYPE, MILLISECOND, DISTANCE, SEISMIC_UNIT, AMPLITUDE, SIMPLE_AVERAGE, RMS_MEAN, PEAK_SECANT_AMPLITUDE, PEAK_AREA, PEAK_AMPLITUDE, ABSOLUTE_PEAK, ABSOLUTE_MAXIMUM, TROUGH_SECANT_AMPLITUDE, TROUGH_AREA, TROUGH_AMPLITUDE, ABSOLUTE_TROUGH, ABSOLUTE_MINIMUM, MAGNITUDE_SECANT_AMPLITUDE, MAGNITUDE_AREA, MAGNITUDE_AMPLITUDE, SINGLETON_SOURCE
    };
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException. The same holds for the trough and magnitude lists below.
     */
    public static final List PEAK_ATTRIBUTES = Arrays.asList(new HorizonAttribute[] {
        PEAK_SECANT_AMPLITUDE, PEAK_AREA, PEAK_AMPLITUDE, ABSOLUTE_PEAK, ABSOLUTE_MAXIMUM
    });
    public static final List TROUGH_ATTRIBUTES = Arrays.asList(new HorizonAttribute[] {
        TROUGH_SECANT_AMPLITUDE, TROUGH_AREA, TROUGH_AMPLITUDE, ABSOLUTE_TROUGH, ABSOLUTE_MINIMUM
    });
    public static final List MAGNITUDE_ATTRIBUTES = Arrays.asList(new HorizonAttribute[] {
        MAGNITUDE_SECANT_AMPLITUDE, MAGNITUDE_AREA, MAGNITUDE_AMPLITUDE
    });
    /**
     * Filled only by the static block. If two attributes share a key, HashMap.put keeps the later
     * one in allAttributes order.
     */
    private static final Map nameLookup = new HashMap();

    public static HorizonAttribute[] values()
    {
        return allAttributes;
    }

    /**
     * An unknown key gives null rather than an exception, unlike Enum.valueOf.
     */
    public static HorizonAttribute valueOf(String s)
    {
        return (HorizonAttribute)nameLookup.get(s);
    }

    public static HorizonAttribute fromSeismicType(SeismicKind kind)
    {
        // Each branch compares by identity against one singleton kind. Any other kind, including
        // null, falls through to null.
        if(kind == LengthUnit.METRE)
            return METRE_LENGTH;
        if(kind == UnspecifiedSeismicType.UNKNOWN)
            return UNKNOWN_TYPE;
        if(kind == SeismicMarkerType.DEFAULT)
            return MARKER_TYPE;
        if(kind == TracrType.INSTANCE)
            return TRACR_TYPE;
        if(kind == NullSeismicType.INSTANCE)
            return NULL_TYPE;
        else
            return null;
    }

    public static HorizonAttribute fromHorizonType(AttributeKind kind)
    {
        // A kind with no registry entry, including null (HashMap accepts a null key), yields
        // SEISMIC_UNIT, which is the same instance as NONE.
        HorizonAttribute attribute = (HorizonAttribute)attributeRegistry.get(kind);
        return attribute != null ? attribute : SEISMIC_UNIT;
    }

    static 
    {
        // This runs after every field initializer above it, so allAttributes is complete. Entries
        // are stored under getKey, not under the label.
        for(int i = 0; i < allAttributes.length; i++)
            nameLookup.put(allAttributes[i].getKey(), allAttributes[i]);

    }

    protected HorizonAttribute(String key, String label)
    {
        // Delegates with a null provider, so getProvider and getUnit return null for these
        // attributes.
        this(key, label, null);
    }

    protected HorizonAttribute(String key, String label, CurveProvider provider)
    {
        this.key = key;
        this.label = label;
        this.provider = provider;
    }

    public String getKey()
    {
        return key;
    }

    /** getKey, the name valueOf finds the attribute by. */
    public String getName() { return key; }

    @Override
    public String toString()
    {
        // Returns the label, not the key. The text shown to users is therefore not what valueOf
        // accepts.
        return label;
    }

    public CurveProvider getProvider()
    {
        return provider;
    }

    /** The provider as a unit (as the hover panel labels a horizon's value), null when it is none. */
    public com.valrinix.experimental.interpolation.Unit getUnit()
    {
        // Returns the provider only when it implements interpolation Unit. Otherwise, including
        // when the provider is null, it returns null.
        return provider instanceof com.valrinix.experimental.interpolation.Unit ? (com.valrinix.experimental.interpolation.Unit) provider : null;
    }

    public boolean isDerived()
    {
        // Only METRE_LENGTH, UNKNOWN_TYPE, MARKER_TYPE, TRACR_TYPE and NULL_TYPE, or aliases of
        // them such as DERIVED_ONE, answer true.
        return this == METRE_LENGTH || this == UNKNOWN_TYPE || this == MARKER_TYPE || this == TRACR_TYPE || this == NULL_TYPE;
    }

    public boolean isSecondary()
    {
        // Extends isDerived with the six SIMPLE constants, so aliases such as THICKNESS, LINE and
        // TRACE also count.
        return isDerived() || this == SIMPLE_ONE || this == SIMPLE_TWO || this == SIMPLE_THREE || this == SIMPLE_FOUR || this == SIMPLE_FIVE || this == SIMPLE_SIX;
    }

    static Map getRegistry()
    {
        // Gives package code the live map itself, so a put there changes what fromHorizonType
        // returns.
        return attributeRegistry;
    }

    private static char[] toXorChars(String input)
    {
        // A one-character input has its single char XORed with 110 before decodeXor runs. Longer
        // inputs and the empty string pass through unchanged.
        char[] c = input.toCharArray();
        if(c.length == 1)
            c[0] ^= 110;
        return c;
    }

    // Reverses the XOR masking of the embedded string constants
    private static String decodeXor(char[] data)
    {
        // The array is modified in place: every char is XORed with one of five masks chosen by
        // index modulo 5, so the pattern repeats every five chars. For example, index 7 gives 7 %
        // 5 = 2 and uses mask 'i'.
        int limit = data.length;
        for(int i = 0; i < limit; i++)
        {
            char ch = data[i];
            char mask;
            switch(i % 5)
            {
            case 0: // '\0'
                mask = '\t';
                break;

            case 1: // '\001'
                mask = '\017';
                break;

            case 2: // '\002'
                mask = 'i';
                break;

            case 3: // '\003'
                mask = 's';
                break;

            default:
                mask = 'n';
                break;
            }
            data[i] = ch ^= mask;
        }

        // Interning makes equal keys the same String instance.
        return (new String(data)).intern();
    }

    private final String key;
    private final String label;
    private final CurveProvider provider;
}
