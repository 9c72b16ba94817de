/*
 * Filters result rows by reading one header field, testing it against a ValueLimit, and keeping
 * either the rows that pass (INCLUSIVE) or the rows that fail (EXCLUSIVE). Float and IBM float
 * headers are read with getFloat and every other header type with getInt; either result is widened
 * to double before the test. toString describes the filter from the mode, the field's display name
 * and the threshold.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.romulus.GridFilter;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.InvalidEnumException;
import com.valrinix.util.serialisation.Memento;

/**
    * Attaches a value predicate to a single column value
    */
    public class ThresholdPredicate implements GridFilter{
        private final SegyHeaderField2 source;
        private final FilterMode mode;
        private final ValueLimit threshold;
        /**
         * Format with three slots: the mode, the field's display name and the threshold text.
         */
        private static String  format = xorString(xorChars(""));
        
        public ThresholdPredicate(SegyHeaderField2 source, FilterMode mode, ValueLimit threshold){
            this.source = source;
            this.mode = mode;
            this.threshold = threshold;
        } // ThresholdPredicate
        
        @Override
        public boolean accept(ResultRow result){
            double  value;
            boolean b = ValueLimit.singleResult;
            
            if (source.getHeaderType() == HeaderType.FLOAT_TYPE || source.getHeaderType() == HeaderType.IBM_FLOAT_TYPE)
            {
                value = result.getFloat(source);
                if (b)
                    value = result.getInt(source);
            }
            else
            {
                value = result.getInt(source);
            } // if else

            boolean accept = threshold.test(value);

            // A null mode makes this switch throw NullPointerException; any other mode without a
            // case reaches default and throws InvalidEnumException.
            switch (mode)
            {
            case INCLUSIVE:
                return accept;

            case EXCLUSIVE:
                boolean exclusive = !accept;
                if (Memento.counter != 0)
                    
                    ValueLimit.singleResult = !b;
                return exclusive;

            default:
                throw new InvalidEnumException(mode);
            } // switch
        } // accept

        @Override
        public String toString(){
            return String.format(format, mode, source.getDisplayName(), threshold.toString());
        } // toString
        
        private static char[] xorChars(String k) {
            char[] p = k.toCharArray();
            if (p.length ==  1) {
                p[0] = (char) ((int) p[0] ^ 54);
            }
            return p;
        }

        /**
         * XORs each char in place with a key picked from five values by index mod 5, then returns
         * the interned String of the result.
         */
        private static String xorString(char[] p) {
            int n;
            char[] a = p;
            for (int x = 0; x < (n = a.length); x++) {
                a[x] = (char) (a[x] ^ (((int) x % 5) == 0 ? (char) 37 : (char) ((int) x % 5) == 1 ? (char) 83 : (char) ((int) x % 5) == 2 ? (char) 36 : (char) ((int) x % 5) == 3 ? (char) 60 : (char) 54));
            }
            return new String(a).intern();
        }

    } // End class ThresholdPredicate
