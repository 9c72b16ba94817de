/*
 * Wraps one GeoReference as the inline axis unit: every getter returns that same reference, the
 * scale comes from its x scale, and the axis names come from a two-entry string table built when
 * the class loads. EMPTY wraps a null reference. matches compares a name against the table
 * entries, ignoring case.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.romulus.SegyHeaderField2;

public class InlineOption extends Units {


    public final static InlineOption EMPTY = new InlineOption(null);
    private final GeoReference value;

    public InlineOption(GeoReference value) {
        this.value = value;
    }

    public GeoReference getValue() {
        return value;
    }

    public GeoReference getGeometry() {
        return value;
    }

    /** The survey grid, as the slice views name it. */
    public GeoReference getGrid() {
        return value;
    }

    /** The survey the axis belongs to, under the names the horizon models read it by. */
    public GeoReference getSurvey() {
        return value;
    }

    public GeoReference getReference() {
        return value;
    }

    /**
     * Requires a non-null reference; for EMPTY getValue returns null and this call fails.
     */
    public float floatValue() {
        return (float) getValue().getXScale();
    }

    /** The inline spacing, under the name the cluster builder reads it by. */
    public float getScale() {
        return floatValue();
    }

    @Override
    public String toString() {
        return strings[0];
    }

    @Override
    public SegyHeaderField2 getUnit() {
        return SegyHeaderField2.INLINE;
    }

    @Override
    public String getCode() {
        return strings[0];
    }

    /**
     * name must not be null, since equalsIgnoreCase is called on it; toString and getCode both
     * give strings[0], so the candidates are strings[0] and strings[1].
     */
    @Override
    public boolean matches(String name) {
        if (name.equalsIgnoreCase(toString()))
            return true;

        if (name.equalsIgnoreCase(getCode()))
            return true;

        if (name.equalsIgnoreCase(strings[1]))
            return true;

        return false;
    }

    /**
     * Filled once during class initialization from two decodeString results.
     */
    private static String[] strings = new String[] {
            decodeString(toKeyChars("")), decodeString(toKeyChars(""))
    };

    /**
     * A one-character input has that character XORed before decoding; empty or longer inputs pass
     * through unchanged.
     */
    private static char[] toKeyChars(String keyStr) {
        char[] keyChars = keyStr.toCharArray();
        if (keyChars.length == 1)
            keyChars[0] ^= 70;

        return keyChars;
    }

    /**
     * Each character is XORed in place with a key chosen by its index modulo 5, so the key pattern
     * repeats every five characters; the result is interned.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 67;
                    break;
                }
                case 1: {
                    key = 39;
                    break;
                }
                case 2: {
                    key = 37;
                    break;
                }
                case 3: {
                    key = 80;
                    break;
                }
                default: key = 70;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
 }
