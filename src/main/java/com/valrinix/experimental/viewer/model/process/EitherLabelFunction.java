/*
 * Adapts a label lookup to the fj F interface. An Either whose left side is set yields null. A
 * right side yields its String prefixed by the static encodedName.
 */
package com.valrinix.experimental.viewer.model.process;

import fj.F;
import fj.data.Either;

class EitherLabelFunction implements F{
    EitherLabelFunction(final VolumeMathsProcess param0){
        this.owner = param0;
    }

    @Override public Object f(final Object param0){
        // The cast throws ClassCastException for any argument that is not an Either.
        return this.extractLabel((Either) param0);
    }

    public String extractLabel(final Either param0){
        // The right value is cast to String, so a right side holding another type throws
        // ClassCastException.
        return param0.isLeft() ? null : encodedName + ( String) param0.right().value();
    }

    final VolumeMathsProcess owner;

    /**
     * Built once at class load by passing the literal through toXorChars and then fromXorChars.
     */
    private static String encodedName = fromXorChars(toXorChars(""));

    /**
     * Only a one-character input is changed, XORed with 55. Empty or longer inputs come back
     * unchanged.
     */
    private static char[] toXorChars(final String param0){
        char[] chars = param0.toCharArray();
        final boolean flag0 = chars.length == 1;
        if(flag0){
            chars[0] ^= 55;
        }
        return chars;
    }

    // Decodes the characters with a cycling XOR key
    private static String fromXorChars(final char[] param0){
        final char[] raw = param0;
        for(int i = 0; i < raw.length; ++i) {
            final char ichar = raw[i];
            int rotator;
            // The key repeats every five characters. For example, index 7 gives selector 2 and key
            // 0xD.
            final int selector = i % 5;
            switch (selector){
                case 0:
                    rotator = 0x3;
                    break;
                case 1:
                    rotator = 0x7;
                    break;
                case 2:
                    rotator = 0xD;
                    break;
                case 3:
                    rotator = 0x5B;
                    break;
                default:
                    rotator = 0x37;
                    break;
            }
            raw[i] = (char) (ichar ^ rotator);
        }
        return (new String(raw)).intern();
    }
}
