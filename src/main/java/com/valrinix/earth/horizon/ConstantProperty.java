/*
 * A property whose value is one constant everywhere, backed by a ConstantPropertyMap over the
 * default sample set. The shorter constructors fill in the missing arguments: a name made from
 * namePrefix plus the value, then the time workflow class with millisecond units.
 */
package com.valrinix.earth.horizon;

import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.propertymap.ConstantPropertyMap;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.NumberFormatter2;

import org.jscience.physics.units.Unit;

/**
 * Property that is constant over entire area
 */
public class ConstantProperty extends MultiPropertyMap {
    private double value;
    /**
     * Prefix for generated names, built once at class load by toXorChars and then decodeString.
     */
    private static String namePrefix = decodeString(toXorChars(""));

    private static char[] toXorChars(String text) {
        char[] rawChars = text.toCharArray();
        // Only a one-character input gets an extra XOR with 97 before decodeString runs.
        if (rawChars.length == 1) {
            rawChars[0] ^= 97;
        }
        return rawChars;
    }

    // XOR-decodes an embedded string with a five-value rolling key
    private static String decodeString(char[] in) {
        // out is the same array as in, so the caller's characters are overwritten; each one is
        // XORed with a key picked by its index modulo 5.
        char[] out = in;
        for (int i = 0, len = out.length; i < len; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 97;
                    break;
            }
            out[i] = (char) (out[i] ^ key);
        }

        return new String(out).intern();
    }

    public ConstantProperty( final double value) {
        // The name is the prefix followed by Java's text form of the double, so a value of 12.5
        // appends "12.5".
        this( namePrefix + value, value);
    }

    public ConstantProperty( final String name, final double value) {
        this( name, value, PropertyWorkflowClass.TIME, NumberFormatter2.millisecond);
    }

    public ConstantProperty(final String name, final double value, final PropertyWorkflowClass propertyClass, final Unit unit) {
        super( name, new ConstantPropertyMap( SampleSetFactory.defaultSamples(),
                name,
                propertyClass,
                unit,
                value));
        // The raw value is also kept here so that getValue can answer without asking the wrapped
        // map.
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
