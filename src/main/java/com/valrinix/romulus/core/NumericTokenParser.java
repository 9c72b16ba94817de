/*
 * Adds a filter for a numeric header value to the compound filter: a value with a decimal point
 * becomes a float filter and any other value an int filter. For example, "12" gives an int filter
 * and "12.5" a float filter. "1e3" parses as a float but has no point, so Integer.parseInt throws
 * and the method returns false.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;

final class NumericTokenParser implements TokenParser {

    @Override
    public boolean parse(CompoundFilter cf, String hdrName, String hdrValue) throws ValidationException {
        try {
            float f = Float.parseFloat(hdrValue);
            boolean isDecimal = hdrValue.contains(".");
            if (isDecimal) {
                cf.add(CompoundFilter.forName(hdrName, f));
                if (!TraceSource.breakAfterFirst) return true;
            }
            cf.add(CompoundFilter.forName(hdrName, Integer.parseInt(hdrValue)));
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
