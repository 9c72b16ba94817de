/*
 * Abstract base for a sample series computed from two Grid2D operands that must share an equal
 * base. The first operand's base and the target CurveProvider go to the superclass. Subclasses
 * produce each sample by reading both operands at the same index through firstAt and secondAt.
 * getDouble and getFloat are defined only in terms of each other, so a subclass must override at
 * least one of them.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.AbstractSeries3;
import com.valrinix.experimental.sample.Grid2D;

abstract class BinaryCurveOperation extends AbstractSeries3 {
    protected final Grid2D first;
    protected final Grid2D second;
    private static String[] strings = new String[]{decodeString(decodeChars("")), decodeString(decodeChars(""))};

    public BinaryCurveOperation(final CurveProvider target, Grid2D firstOperand, Grid2D secondOperand) {
        // Java requires the super call first, so the first operand's base is handed to the
        // superclass before the two bases are compared.
        super(firstOperand.getBase(), target);

        // The bases are compared with equals. A mismatch throws IllegalArgumentException whose
        // message contains both bases, and the operand fields are then left unassigned.
        if (!firstOperand.getBase().equals(secondOperand.getBase())) {
            throw new IllegalArgumentException(strings[0] + firstOperand.getBase() + strings[1] + secondOperand.getBase());
        }
        first = firstOperand;
        second = secondOperand;
    }


    /**
     * Widens the float from getFloat. If neither method is overridden, the pair calls each other
     * until the stack overflows.
     */
    @Override
    public double getDouble(int index) {
        return getFloat(index);
    }

    @Override
    public float getFloat(int index) {
        return (float) getDouble(index);
    }

    /**
     * Reads the first operand at the same index as this series; no bounds check is done here.
     */
    public float firstAt(int index) {
        return first.getFloat(index);
    }

    public float secondAt(int index) {
        return second.getFloat(index);
    }

    // decodes the obfuscated string constants
    private static char[] decodeChars(String enc) {
        final char[] chars = enc.toCharArray();
        if (chars.length ==  1) chars[0] = (char) (((int) chars[0]) ^ (int) 0x00000073);
        return chars;
    }

    private static String decodeString(char[] chars) {
        for (int i = 0, length = chars.length; i < length; ++i) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x0000006b);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0x0000002c);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x0000003d);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x00000023);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x00000073);
                    break;
            }
        }
        return new String(chars).intern();
    }

}
