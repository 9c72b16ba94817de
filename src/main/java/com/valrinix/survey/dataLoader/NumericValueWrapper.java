package com.valrinix.survey.dataLoader;

import com.valrinix.util.math.DoubleRange;

/**
 * A value limit that accepts values contained in a range.
 * @see DoubleRange
 */
public class NumericValueWrapper extends ValueLimit {

        private DoubleRange value;
        private static String formatPattern = NumericValueWrapper.decode(NumericValueWrapper.toChars(""));

        /**
         *
         * @param v1 the value to store
         */
        public NumericValueWrapper(DoubleRange v1) {
            value = v1;
        }

        /**
         * A value is acceptable if it is contained in the DoubleRange.
         *
         * @return true if the passed value is contained in the DoubleRange
         */
        public boolean accepts(Double val) {
            return value.containsValue(val.doubleValue());
        }

        public DoubleRange getRange() {
            return value;
        }

        /**
         * Construct a string representation of this number value wrapper.
         */
        @Override
        public String toString() {
            return String.format(formatPattern, new Object[] { value });
        }

        @Override
        public Object getValue() {
            return getRange();
        }

    @Override
    public boolean isValid(Object o) {
        return accepts((Double) o);
    }

    /**
     * Convert string to char array, adds obfuscation for strings < 2 length
     */
    private static char[] toChars(final String str){
        final char[] c = str.toCharArray();
        if (c.length == 1)
            c[0] ^= 0x5d;
        return c;
    }

    /** Decodes string */
    private static String decode(final char[] decArray) {
        int pos = 0;
        int mask = 0;
        for (final char c : decArray) {
            switch (pos % 5 ) {
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 98;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 53;
                    break;
                default:
                    mask = 93;
                    break;
            }
            decArray[pos++] ^= mask;
        }
        return new String(decArray).intern();
    }

}
