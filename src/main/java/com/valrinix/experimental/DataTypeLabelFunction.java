package com.valrinix.experimental;

import com.valrinix.earth.DataType;
import fj.F;

class DataTypeLabelFunction implements F<DataType, String> {
    private static String[] labels = new String[]{decode(toXorChars("")),
            decode(toXorChars(""))};
    final PropertyRow source;

    DataTypeLabelFunction(PropertyRow source) {

        this.source = source;
    }

    public String labelOf(DataType input) {
        if (input == DataType.HORIZON) {
            return labels[0];
        }
        if (input == DataType.WELL_LOGCURVE) {
            return labels[1];
        }
        return null;
    }

    @Override
    public String f(DataType x) {
        return labelOf(x);
    }

    // First stage of the string decoding: single-character strings get an extra XOR.
    private static char[] toXorChars(String str) {
        char[] result = str.toCharArray();
        if (result.length ==  1) {
            result[0] = (char) (result[0] ^ '\u000e');
        }
        return result;
    }

    // Second stage: XOR with a repeating five-character key.
    private static String decode(char[] src) {
        int len = src.length;
        for (int i = 0; len > i; i++) {
            switch (i % 5) {
                case 0:
                    src[i] = (char) (src[i] ^ 'w');
                    break;
                case 1:
                    src[i] = (char) (src[i] ^ '<');
                    break;
                case 2:
                    src[i] = (char) (src[i] ^ 'S');
                    break;
                case 3:
                    src[i] = (char) (src[i] ^ '$');
                    break;
                default:
                    src[i] = (char) (src[i] ^ '\u000e');
                    break;
            }
        }
        return new String(src).intern();
    }
}
