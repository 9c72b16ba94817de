/*
 * A fluid medium that holds only a name. It can be named, compared and sorted, but every depth
 * lookup and getMemento throw UnsupportedOperationException with one shared message. The Quantity
 * overloads cast their argument to Length and forward to the Length versions, so a Quantity that
 * is not a Length fails with ClassCastException first. Ordering goes through compareTo, which
 * casts to NamedMedium and compares the names as Strings.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.medium.FluidMedium;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.MediumIterator;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;

public final class PlaceholderFluidMedium implements NamedMedium  {

    private final String name;
    
    
    public PlaceholderFluidMedium(String name) {
        this.name = name;
    }


    /**
     * Lexicographic String order of the names; a null name on this object raises
     * NullPointerException.
     */
    public int compareWith(NamedMedium o) {
        return getName().compareTo(o.getName());
    }

    @Override
    public String getName() {
        return name;
    }

    public MediumIterator lookupAt(Length d, int margin) {
        // Throws whatever d and margin are.
        throw new UnsupportedOperationException(message);
    }

    public FluidMedium mediumFor(Length d) {
        throw new UnsupportedOperationException(message);
    }

    public FluidMedium mediumAt(Length d) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public MediumIterator lookupAt(Quantity d, int margin) {
        // The cast runs before delegation, so the exception type depends on the argument's class.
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
        // An argument that is not a NamedMedium raises ClassCastException.
        return compareWith((NamedMedium) o);
    }
    
    /**
     * Built once during class initialisation and shared by every throwing method.
     */
    private static String message = xorToString(toXorChars(""));

/**
 * Copies the string and XORs its character with 112 only when the string has exactly one
 * character.
 */
private static char[] toXorChars(String xorString) {
    char[] xorChars = xorString.toCharArray();
    if (xorChars.length== 1)
        xorChars[0] ^= 112;
    return xorChars;
}

/**
 * Rewrites the array in place, XORing each character with a key chosen by its index modulo 5, and
 * returns the interned result.
 */
private static String xorToString(char[] xorChars) {
    for (int i=0,xorChars_length=xorChars.length; i<xorChars_length; i++) {
        char xorChar=xorChars[i];
        int xor=112;
        switch (i%5){ 
            case 0:  xor=123; break;
            case 1:  xor=109; break;
            case 2:  xor=35;  break;
            case 3:  xor=10;  break;
        }
        xorChars[i]=(char) (xorChar ^ xor);
    }
    return (new String(xorChars)).intern();
}

    
}
