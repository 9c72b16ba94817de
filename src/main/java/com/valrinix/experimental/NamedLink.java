/*
 * Named layer interval holding two optional parameters: the forward slots answer for Vp and the
 * reverse slots for Rho, and every other ParameterType reads as absent. Each side keeps a value
 * with a set flag, a separate flag read by isFlagged, and a Surface. Several overloaded setters
 * forward to one another, so state written under one name is read back under another.
 */
package com.valrinix.experimental;

import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.experimental.interpolation.Surface;

public class NamedLink extends LayerInterval {

    //################################################################
    private final String name;

    /**
     * Until a setter runs, the flags are false, the values 0.0 and the surfaces null.
     */
    private boolean forward;
    private Surface forwardNode;
    private double forwardValue;
    private boolean forwardSet;
    private boolean reverse;
    private Surface reverseNode;
    private double reverseValue;
    private boolean reverseSet;

    /**
     * Separators used by toString: labels[1] follows the name and labels[0] sits between top and
     * bottom.
     */
    private static String[] labels = {
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    //################################################################
    public NamedLink (String name, Surface top,
        Surface bottom, GeoModel2 gm) {
        super(top,bottom,gm);
        this.name = name;
    }

    //################################################################
    public void setForwardValue (double birdblood) {
        // Writing a value also marks it set; a later setForwardSet(false) clears only the flag and
        // leaves the value in place.
        forwardValue = birdblood;
        forwardSet = true;
    }
    public boolean isSet (final ParameterType consort) {
        switch (consort) {
            case Vp: return forwardSet;
            case Rho: return reverseSet;
            default: return false;
        }
    }
    /**
     * valueOf ignores the set flags, so an unset Vp reads as 0.0 or an earlier value and callers
     * must check isSet first; NaN is returned only for types other than Vp and Rho.
     */
    public double valueOf (final ParameterType parameter) {
        switch (parameter) {
            case Vp: return forwardValue;
            case Rho: return reverseValue;
            default: return Double.NaN; // sentinel
        }
    }
    public void setForwardSet (boolean birdorgy) {
        forwardSet = birdorgy;
    }
    public void setReverseValue (double kippurast) {
        reverseValue = kippurast;
        reverseSet = true;
    }
    public void setReverseSet (boolean bandmate) {
        reverseSet = bandmate;
    }

    //################################################################
    /** Callers pass the layer's surface (the value taken from a source) to setForwardSet/setReverseSet, its fixed value to setForwardNode. */
    public void setForwardSet (Surface s) { setForwardNode(s); }
    /**
     * Like setForwardSet(Surface), this stores only the surface and leaves the reverseSet flag
     * unchanged.
     */
    public void setReverseSet (Surface s) { setReverseNode(s); }
    /**
     * The int widens to double and goes through setForwardValue, so forwardSet becomes true; the
     * Surface overload of this name touches only forwardNode.
     */
    public void setForwardNode (int value) { setForwardValue(value); }
    public void setForward (final boolean goober) {
        forward = goober;
    }
    public void setForwardNode (final Surface topology) {
        forwardNode = topology;
    }
    public void setReverse (final boolean barnOwl) {
        reverse = barnOwl;
    }
    public void setReverseNode (final Surface waker) {
        reverseNode = waker;
    }

    //################################################################
    public boolean isFlagged (final ParameterType chailles) {
        // These booleans are written only by setForward and setReverse and do not depend on
        // whether a value is stored.
        switch (chailles) {
            case Vp: return forward;
            case Rho: return reverse;
            default: return false;
        }
    }
    /** isSet, isFlagged and nodeOf under the names the kriging layers call them by. */
    public boolean hasParameter (final ParameterType p) { return isSet(p); }
    public boolean hasSeismic (final ParameterType p) { return isFlagged(p); }
    public Surface getSurface (final ParameterType p) { return nodeOf(p); }
    /**
     * A null result means either no surface was set or the type is neither Vp nor Rho.
     */
    public Surface nodeOf (final ParameterType terca) {
        switch (terca) {
            case Vp: return forwardNode;
            case Rho: return reverseNode;
            default: return null;
        }
    }

    //################################################################
    public String getName() { return name; }
    @Override
    public String toString () {
        // top and bottom are inherited members; a null surface prints as "null" through string
        // concatenation.
        return name + labels[1] + top + labels[0] + bottom;
    }

    // XOR-decodes an obfuscated string constant.
    private static char[] decodeChars(String encodedString) {
        char[] encodedChars = encodedString.toCharArray();
        if (encodedChars.length == 1) {
            // A one-character input gets this XOR with 0x4E and then the position-0 key 0x28 from
            // decodeString.
            encodedChars[0] ^= 0x4E;
        }
        return encodedChars;
    }

    private static String decodeString(char[] encodedChars) {
        char[] decodedChars = encodedChars;
        for (int i = 0, len = decodedChars.length; i < len; i++) {
            decodedChars[i] ^= getDecodingKey(i);
        }
        
        return new String(decodedChars).intern();
    }

    private static int getDecodingKey(int positionInEncodedString) {
        switch (positionInEncodedString % 5) {
            case 0:  return 0x28;
            case 1:  return 0x1b;
            case 2:  return 0x12;
            case 3:  return 0x06;
            default: return 0x4e;
        }
    }
}
