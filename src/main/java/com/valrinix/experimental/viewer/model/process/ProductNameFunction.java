/*
 * Turns a Series into display text through the fj F interface. A null series gives the static
 * encodedName. Any other series gives the string form of its kind.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;

import fj.F;

class ProductNameFunction implements F{
    ProductNameFunction(final PickMultipleHorizonsProcess param0){
        owner = param0;
    }

    @Override public Object f(final Object param0){
        // Throws ClassCastException if the argument is not a Series.
        return this.describeSample((Series) param0);
    }

    public String describeSample(final Series param0){
        // getKind() is cast to SeismicKind, so a series whose kind is another type throws
        // ClassCastException.
        return param0 == null ? encodedName : ((SeismicKind) param0.getKind()).toString();
    }

    final PickMultipleHorizonsProcess owner;

    /**
     * Computed once at class initialisation from the literal, through toXorChars and then
     * fromXorChars.
     */
    private static String encodedName = fromXorChars(toXorChars(""));

    /**
     * Only a single-character input is altered, XORed with 17. Other lengths pass through
     * untouched.
     */
    private static char[] toXorChars(final String param0){
        char[] chars = param0.toCharArray();
        final boolean flag0 = chars.length == 1;
        if(flag0){
            chars[0] ^= 17;
        }
        return chars;
    }

    // Decodes the characters with a cycling XOR key
    private static String fromXorChars(final char[] param0){
        final char[] raw = param0;
        for(int i = 0; i < raw.length; ++i) {
            final char ichar = raw[i];
            int rotator;
            // The selector cycles through 0 to 4. For example, index 9 gives 4 and takes the
            // default key 0x11.
            final int selector = i % 5;
            switch (selector){
                case 0:
                    rotator = 0x2E;
                    break;
                case 1:
                    rotator = 0x3B;
                    break;
                case 2:
                    rotator = 0x56;
                    break;
                case 3:
                    rotator = 0x69;
                    break;
                default:
                    rotator = 0x11;
                    break;
            }
            raw[i] = (char) (ichar ^ rotator);
        }
        return (new String(raw)).intern();
    }
}
