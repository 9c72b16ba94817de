package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.NamedUnit;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * Unit of Distance, defining metres and feet.
 */
public class DistanceUnit extends NamedUnit implements SeismicUnit
{
    /**
     * DistanceUnit measuring metres
     */
    public static final DistanceUnit METRE;

    /**
     * DistanceUnit measuring feet
     */
    public static final DistanceUnit FOOT;

    // Encoded labels: the unit name, its code and the accepted aliases
    private static String[] labels = 
        {
        decodeString(toCharBuffer("")), 
        decodeString(toCharBuffer("")), 
        decodeString(toCharBuffer("")), 
        decodeString(toCharBuffer("")), 
        decodeString(toCharBuffer("")), 
        decodeString(toCharBuffer("")), 
        decodeString(toCharBuffer("")), 
        decodeString(toCharBuffer("")), 
        decodeString(toCharBuffer("")), 
        decodeString(toCharBuffer("")), 
        };

    static
    {
        METRE = new DistanceUnit(SI.METRE);
        FOOT = new DistanceUnit(NonSI.FOOT);
    }

    /** The depth domain callers name INSTANCE (as MillisecondUnit.INSTANCE for time): METRE. */
    public static final DistanceUnit INSTANCE = METRE;

    /**
     * Creates a new DistanceUnit from the given Unit
     *
     * @param unit
     */
    public DistanceUnit(Unit unit)
    {
        super(labels[9], unit);
    }


    /**
     * Returns METRE
     *
     * @return the metre unit
     */
    public DistanceUnit getMetre()
    {
        return METRE;
    }


    /**
     * Returns code indicating quantity.
     *
     * @return this Quantity's shortened code
     */
    @Override
    public String getCode()
    {
        return labels[0];
    }


    /**
     * Tests if this enumerate element can correspond to a particular enumerate string
     *
     * @param value the value to test
     *
     * @return true if the given value can represent this value
     */
    @Override
    public boolean matches(String value)
    {
        if (value.equalsIgnoreCase(toString()))
            return true;
        if (value.equalsIgnoreCase(getCode()))
            return true;
        if (getUnit().equals(SI.METRE))
        {
            if (value.equalsIgnoreCase(labels[2]))
                return true;
            if (value.equalsIgnoreCase(labels[8]))
                return true;
            if (value.equalsIgnoreCase(labels[1]))
                return true;
        }
        else if (getUnit().equals(NonSI.FOOT))
        {
            if (value.equalsIgnoreCase(labels[7]))
                return true;
            if (value.equalsIgnoreCase(labels[5]))
                return true;
            if (value.equalsIgnoreCase(labels[4]))
                return true;
        }

        if (value.equalsIgnoreCase(labels[3]))
            return true;
        if (value.equalsIgnoreCase(labels[6]))
            return true;

        return false;
    }


    /**
     * Returns the System for this enumerate
     *
     * @return METRE
     */
    @Override
    public CurveProvider getSystem()
    {
        return getMetre();
    }


    /**
     * Returns SeismicUnit for Seismic units.
     *
     * @return METRE
     */
    @Override
    public SeismicUnit toSeismicUnit()
    {
        return getMetre();
    }

    // Prepares an encoded string constant for decoding
    private static char[] toCharBuffer(String arg)
    {
        char[] chars = arg.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x1b;
        return chars;
    }

    // Decodes an encoded string constant
    private static String decodeString(char[] chars)
    {
        int len = chars.length;
        int i = 0;
        int c = len;
        while (c > i)
        {
            chars[i] ^= ((i % 5) == 0 ? 87 :
                               ((i % 5) == 1 ? 92 :
                               ((i % 5) == 2 ? 14 : 
                               ((i % 5) == 3 ? 28 : 27))));
            i++;
        }
        return new String(chars).intern();
    }


}
