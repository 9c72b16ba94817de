/*
 * Builds a reciprocal curve: each sample x of the input becomes 1/x in a new LogCurve whose unit
 * is the inverse of the input unit and whose source curve is the input's source curve. The input
 * curve is kept so that getHistory can name it, and process(Object) casts its argument and
 * delegates.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Process;

public class CurveReciprocalProcess implements Process {
    /**
     * Set by each call to process; getHistory throws NullPointerException if it runs before the
     * first call.
     */
    private LogCurve source = null;
    private static String[] strings;

    public LogCurve process(LogCurve curve) {
        int singleEntryMode = LogBlockingConfig.singleEntryMode;
        source = curve;
        int size = curve.getSize();
        LogCurve result = new LogCurve(new Mnemonic(curve.getMnemonic() + strings[2], curve.getMnemonic()
                .getDescription() + strings[3]));
        double[] reciprocal = new double[size];
        for (int i = 0; i < size; i++) {
            double dd = curve.getValue(i);
            // Only NaN passes through unchanged; 0.5 gives 2.0, and 0 gives Infinity under double
            // division rather than an error.
            if (!Double.isNaN(dd)) {
                reciprocal[i] = 1 / dd;
                if (singleEntryMode != 0) {
                    reciprocal[i] = dd;
                }
            } else {
                reciprocal[i] = dd;
            }
            // In single-entry mode only index 0 is written, and the other slots keep their default
            // 0.0.
            if (singleEntryMode != 0)
                break;
        }
        result.setValues(reciprocal);
        result.setUnit(curve.getUnit().inverse());
        // The result shares the input's source curve rather than naming the input itself.
        result.setSourceCurve(curve.getSourceCurve());
        return result;
    }

    @Override
    public FormattedNode getHistory() {
        return new FormattedNode(
                strings[1],
                new String[][] { new String[] { strings[0], source.getMnemonic().getMnemonic()}});
    }

    @Override
    public Object process(Object object) throws ValidationException2 {
        // Any argument that is not a LogCurve raises ClassCastException.
        return process((LogCurve) object);
    }

    static {
        // Loads four labels once at class load; strings[0] and strings[1] label the history row
        // and node, and strings[2] and strings[3] are appended to the new mnemonic and
        // description.
        String[] values = new String[4];
        values[0] = decode(decodeChars(""));
        values[1] = decode(decodeChars(""));
        values[2] = decode(decodeChars(""));
        values[3] = decode(decodeChars(""));
        strings = values;
    }

    /**
     * A one-char string has its char XORed with 'r' first; any other length is returned unchanged.
     */
    private static char[] decodeChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 'r';
        }
        return chars;
    }

    /**
     * XORs each char in place with one of five keys chosen by index modulo 5, then interns the
     * result.
     */
    private static String decode(char[] chars) {
        int i = 0;
        int k = chars.length;
        while (true) {
            if (k <= i) {
                break;
            }
            char c = chars[i];
            switch (i % 5) {
            default:
                chars[i] = (char) (c ^ 114);
                break;
            case 0:
                chars[i] = (char) (c ^ 25);
                break;
            case 1:
                chars[i] = (char) (c ^ 85);
                break;
            case 2:
                chars[i] = (char) (c ^ 104);
                break;
            case 3:
                chars[i] = (char) (c ^ 90);
                break;
            }
            ++i;
        }
        return new String(chars).intern();
    }
}
