/*
 * Writes one text line for each visited 3D point. Each column attribute of the trend table is
 * evaluated at (x, y, z), formatted with HorizonWriter.formatValue, and the results are joined by
 * single spaces. The joined line is handed, together with a pattern string, to the table's
 * formatter. A line is emitted only when at least one non-secondary attribute has a value, so a
 * point with values only in secondary columns, or with none at all, writes nothing.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.nd.discrete.FloatPointConsumer3d;

class RowFormatter implements FloatPointConsumer3d {
    final HorizonTrend table;
    /**
     * Set once at class load by passing the literal through decodeChars and then decodeString;
     * used as the format pattern for every emitted line.
     */
    private static String formatPattern;

    static {
        formatPattern = decodeString(decodeChars(""));
    }

    RowFormatter(HorizonTrend trend) {
        table = trend;
    }

    @Override
    public void accept(float x, float y, float z) {
        boolean debugFlag = Horizon.debugFlag;
        int anyValid = 0;
        String line = "";
        int index = 0;
        while (index < table.columns.size()) {
            HorizonAttribute attribute = (HorizonAttribute) table.columns.get(index);
            // A space goes before every column except the first, so three values give "a b c".
            if (index > 0) {
                line = line + " ";
            }
            float value = table.evaluate(x, y, z, attribute);
            // NaN values are still written into the line, but they do not count toward emitting
            // it, and neither do secondary attributes.
            if (!Float.isNaN(value) && !attribute.isSecondary()) {
                anyValid = 1;
            }
            line = line + HorizonWriter.formatValue(value);
            index++;
            if (debugFlag) {
                break;
            }
        }
        if (anyValid != 0) {
            table.formatter.format(formatPattern, line);
        }
    }

    /**
     * Only a one-character input is XORed, with 0x27; any other input passes through unchanged.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x27;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key picked by its index mod 5, repeating every five
     * positions, and returns the interned result.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] data = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] target = data;
            int index = i;
            char c = target[index];
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 39;
                    break;
            }
            target[index] = (char) (c ^ key);
        }
        return new String(data).intern();
    }
}
