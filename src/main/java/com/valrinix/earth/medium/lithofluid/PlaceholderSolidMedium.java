/*
 * A solid medium source that holds only a name. It can be named and ordered, but every depth
 * lookup, getModel and getMemento throw UnsupportedOperationException with one shared message. The
 * Quantity overloads cast to Length and forward to the Length versions, so they throw as well, or
 * throw ClassCastException for a Quantity that is not a Length. compareTo casts its argument to
 * LithologyLabel and compares names as Strings, so any LithologyLabel can be ordered against it.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.MediumIterator;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.ReservoirRock;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

public final class PlaceholderSolidMedium implements MediumSource {

    private final String name;
    
    
    public PlaceholderSolidMedium(String name) {
        this.name = name;
    }


    /**
     * Lexicographic order of the names; a null name here raises NullPointerException.
     */
    public int compareWith(LithologyLabel o) {
        return getName().compareTo(o.getName());
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Throws whatever d and margin are.
     */
    public MediumIterator lookupAt(Length d, int margin) {
        throw new UnsupportedOperationException(message);
    }

    public ReservoirRock mediumFor(Length d) {
        throw new UnsupportedOperationException(message);
    }

    public ReservoirRock mediumAt(Length d) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public NamedMedium getModel() {
        // Unlike the fluid placeholder, this type also has to answer getModel, and it throws here
        // too.
        throw new UnsupportedOperationException(message);
    }

    @Override
    public MediumIterator lookupAt(Quantity d, int margin) {
        // The cast runs before delegation.
        return lookupAt((Length) d, margin);
    }

    @Override
    public Medium mediumAt(Quantity d) {
        return mediumAt((Length) d);
    }

    @Override
    public Medium mediumFor(Quantity d) {
        return mediumFor((Length) d);
    }

    @Override
    public int compareTo(Object o) {
        // An argument that is not a LithologyLabel raises ClassCastException.
        return compareWith((LithologyLabel) o);
    }
    
    /**
     * Built once during class initialisation and shared by every throwing method.
     */
    private static String message=xorToString(toXorChars(""));

/**
 * Copies the string and XORs its character with 102 only when the string has exactly one
 * character.
 */
private static char[] toXorChars(String xorString) {
    char[] xorChars = xorString.toCharArray();
    if (xorChars.length== 1)
        xorChars[0] ^= 102;
    return xorChars;
}

/**
 * Rewrites the array in place, XORing each character with a key chosen by its index modulo 5, and
 * returns the interned result.
 */
private static String xorToString(char[] xorChars) {
    for (int i=0,xorChars_length=xorChars.length; i<xorChars_length; i++) {
        char xorChar=xorChars[i];
        int xor=102;
        switch (i%5){ 
            case 0:  xor=84;  break;
            case 1:  xor=112; break;
            case 2:  xor=15;  break;
            case 3:  xor=71;  break;
        }
        xorChars[i]=(char) (xorChar ^ xor);
    }
    return (new String(xorChars)).intern();
}
    
}
