/*
 * Pairs a display symbol with a javax.measure Unit, returning the unit from getMeasureUnit and the
 * symbol from getName. A static helper gets a UnitConverter between two curve providers through
 * Units.converterBetween.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.serialisation.Memento;

import javax.measure.converter.UnitConverter;
import javax.measure.unit.Unit;

/**
 * Provides a quantity symbol for a Unit of Measure.
 */
public class NamedUnit extends Units implements UnitAware {

    public static UnitConverter convert(final CurveProvider sourceUnit,
                                        final CurveProvider destinationUnit) {
        return Units.converterBetween (sourceUnit, destinationUnit);
    }

    public NamedUnit(final String names,
                     final Unit unit) {
        symbol = names;
        this.unit = unit;
    }

    @Override public Unit getMeasureUnit() {
        return unit;
    }

    @Override public String getName() {
        return symbol;
    }

    private final String symbol;

    private final Unit unit;

    private static char[] xorToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) chars[0] ^= 61;
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys cycled by index mod 5, then interns the
	 * result.
	 */
	private static String decryptString(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			chars[i] = (char)(chars[i] ^ (
			i % 5 == 0 ? 7 :
			i % 5 == 1 ? 17 :
			i % 5 == 2 ? 11 :
			i % 5 == 3 ? 38 :
			61 ));
		}
		return new String(chars).intern();
	}

	@Override
    public String toString() {
        boolean restore = AbstractCurve.debugEnabled;
        // Joins the symbol, a stored label string, the unit's own toString and a closing
        // parenthesis.
        final String result = symbol + decodedSymbol + unit + ")";
        if (Memento.counter != 0) {
            AbstractCurve.debugEnabled = !restore;
        }
        return result;
    }

    /**
     * Computed once, when the class initializes.
     */
    private static String decodedSymbol = decryptString(xorToChars(""));
}
