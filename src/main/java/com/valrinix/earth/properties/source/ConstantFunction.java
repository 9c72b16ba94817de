/*
 * A location function that returns the stored value for every coordinate and ignores the location
 * it is given. The name it reports comes from a static field set once at class load. Its memento
 * class reads the value through the package-level getValue accessor.
 */
package com.valrinix.earth.properties.source;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.properties.process.math.LocationFunction;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class ConstantFunction implements LocationFunction
{
    private final double value;

    public ConstantFunction(double value)
    {
        this.value = value;
    }
    
    @Override
    public double evaluate(Coordinate location)
    {
        return value;
    }

    @Override
    public String getName()
    {
        // The name is static, so every instance reports the same name whatever its value.
        return name;
    }

    private static char[] toXorChars(String str) {
        char ch[] = str.toCharArray();
        if (ch.length == 1)
            ch[0] ^= 93;
        return ch;
    }

    private static String xorDecode(char ch[])
    {
        // Each char is XORed with a key chosen by its position modulo 5, so the key sequence
        // repeats every five characters.
        for(int i = 0; i < ch.length; i++)
            ch[i] ^= i % 5 != 0 ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 93 : 127) : 84) : 28) : 22;

        return (new String(ch)).intern();
    }
    private static String name;
    static
    {
        name = xorDecode(toXorChars(""));
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, ConstantFunction$ConstantFunctionMemento.class);
    }

    /**
     * This static accessor has package access, so the memento class can read the private value
     * without a public getter.
     */
    static double getValue(ConstantFunction instance) {
    	return instance.value;
    }
    
}
