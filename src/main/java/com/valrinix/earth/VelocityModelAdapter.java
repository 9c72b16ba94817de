/*
 * Answers velocity samples from two VelocityPair objects. Index lookups go to primary and position
 * lookups go to secondary, and each pair's first and second members serve the plain and Alt
 * variants. The file constructor loads primary and derives secondary from it with the reference's
 * inverse projection. The single-pair constructor leaves primary null, so only position lookups
 * work there and index lookups throw ValidationException.
 */
package com.valrinix.earth;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.util.ValidationException;

import java.io.File;
import java.io.IOException;

public class VelocityModelAdapter
    implements Interpolator
{
    /**
     * The load must finish before derive, since secondary is built from primary.
     */
    public VelocityModelAdapter(File file, GeoReference ref)
        throws IOException
    {
        primary = VelocityPair.load(ref, file);
        secondary = primary.derive(ref.getInverseProjection());
    }

    public VelocityModelAdapter(VelocityPair first, VelocityPair second)
    {
        primary = first;
        secondary = second;
    }

    /**
     * Without primary, sampleAtIndex and sampleAtIndexAlt always throw.
     */
    public VelocityModelAdapter(VelocityPair second)
    {
        primary = null;
        secondary = second;
    }

    /** The velocity pair of the model's own grid, or null when it has none. */
    public VelocityPair getPrimary()
    {
        return primary;
    }

    /**
     * Samples primary's first member at integer x, y and fractional z.
     */
    public double sampleAtIndex(int x, int y, double z)
    {
        if(primary == null)
            throw new ValidationException(message);
        else
            return primary.getFirst().applyAt(x, y, z);
    }

    /**
     * Same as sampleAtIndex, but reads primary's second member.
     */
    public double sampleAtIndexAlt(int x, int y, double z)
    {
        if(primary == null)
            throw new ValidationException(message);
        else
            return primary.getSecond().applyAt(x, y, z);
    }

    /**
     * Reads secondary's first member; unlike the index methods it has no null guard.
     */
    public double sampleAtPosition(double x, double y, double z)
    {
        return secondary.getFirst().applyAt(x, y, z);
    }

    /**
     * Same as sampleAtPosition, but reads secondary's second member.
     */
    public double sampleAtPositionAlt(double x, double y, double z)
    {
        return secondary.getSecond().applyAt(x, y, z);
    }

    // First stage of the XOR decoding of an obfuscated string literal
    private static char[] decodeChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length ==  1)
        {
            ac[0] = (char)(ac[0] ^ 0x3a);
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
                ac1[k] = (char)(ac1[k] ^ 0x39);
                break;

            case 1: // '\001'
                ac1[k] = (char)(ac1[k] ^ 0x30);
                break;

            case 2: // '\002'
                ac1[k] = (char)(ac1[k] ^ 0x4d);
                break;

            case 3: // '\003'
                ac1[k] = (char)(ac1[k] ^ 0x3e);
                break;

            case 4: // '\004'
                ac1[k] = (char)(ac1[k] ^ 0x3a);
                break;
            }
        }

        return (new String(ac1)).intern();
    }

    /**
     * Grid-indexed pair; the single-pair constructor sets it to null.
     */
    private final VelocityPair primary;
    private final VelocityPair secondary;
    /**
     * Text of the ValidationException thrown by both index methods, set once when the class loads.
     */
    private static String message;

    static 
    {
        message = decodeString(decodeChars(""));
    }
}
