/*
 * Registers unit names with the shared JScience UnitFormat and builds an AliasMap from names to
 * one-unit quantities. Class initialisation fills the labels array, defines the darcy unit and
 * labels or aliases a set of units on the global UnitFormat instance, so those registrations
 * happen once for the whole JVM. buildAliases then pairs every OperatorTable entry with every
 * Suffix entry, scaling each suffix's unit by a power of ten through scaleUnit, and adds a symbol,
 * a long name and a plural for each pair. It finishes by adding a fixed list of customary,
 * temperature, pressure, volume and dimensionless scale units under several names each before
 * building the map.
 */
package com.valrinix.skippy;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import javax.measure.converter.MultiplyConverter;
import javax.measure.converter.RationalConverter;
import javax.measure.converter.UnitConverter;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;
import javax.measure.unit.UnitFormat;

public class UnitAliases {
    /**
     * Declared above the static block, so it is filled first; moved below the block, the block
     * would read a null array and throw NullPointerException.
     */
    private static String[] labels = {decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars("")),
                                    decodeString(decodeChars(""))
    };
    
	/**
	 * Assigned in the static block rather than at its declaration, so it holds its value once
	 * class initialisation has run.
	 */
	static final Unit darcy;
	
	static {
		// one darcy expressed in square metres
		darcy = SI.SQUARE_METRE.times(9.8692e-13);
		
		// UnitFormat.getInstance returns one shared instance, so these calls change formatting and
		// parsing for every user of it in the JVM; label sets the name used both to format and to
		// parse a unit.
		UnitFormat.getInstance().label(scaleUnit(Unit.ONE, -3), labels[28]);
		// Dimensionless units scaled by 10^-3 and 10^-6 get labels, so they format under a name
		// instead of as bare factors.
		UnitFormat.getInstance().label(scaleUnit(Unit.ONE, -6), labels[18]);
		
		UnitFormat.getInstance().label(NonSI.E, labels[61]);
		// alias, unlike label, adds only an extra name accepted when parsing; a unit may have
		// several aliases but one label.
		UnitFormat.getInstance().alias(NonSI.E, "");
		
		UnitFormat.getInstance().label(NonSI.INCH, labels[63]);
		
		UnitFormat.getInstance().label(SI.KELVIN, labels[23]);
		UnitFormat.getInstance().alias(SI.KELVIN, "");
		
		UnitFormat.getInstance().alias(NonSI.INCH, decodeString(decodeChars("")));
		
		UnitFormat.getInstance().label(SI.METRE.pow(2).times(1e-28), "");

		// A unit of 42 US liquid gallons; buildAliases adds the same labels[10] name for it as
		// well.
		UnitFormat.getInstance().label(NonSI.GALLON_LIQUID_US.times(42l), labels[10]);
		
		// Three parse-only names for gigapascal; buildAliases adds the same three entries to the
		// alias map.
		UnitFormat.getInstance().alias(SI.GIGA(SI.PASCAL), labels[4]);
		UnitFormat.getInstance().alias(SI.GIGA(SI.PASCAL), labels[14]);
		UnitFormat.getInstance().alias(SI.GIGA(SI.PASCAL), labels[26]);
		
		UnitFormat.getInstance().alias(SI.MEGA(SI.PASCAL), labels[11]);
		UnitFormat.getInstance().alias(SI.MEGA(SI.PASCAL), labels[13]);
		UnitFormat.getInstance().alias(SI.MEGA(SI.PASCAL), labels[69]);
		
		UnitFormat.getInstance().alias(Unit.ONE, decodeString(decodeChars("")));
		
		UnitFormat.getInstance().label(darcy, "");
		// SI.MILLI gives darcy scaled by 1/1000, labelled separately from darcy itself.
		UnitFormat.getInstance().label(SI.MILLI(darcy), labels[66]);
	}
	
	// Scales a unit by 10^value; large exponents use a floating-point factor.
	private static Unit scaleUnit(Unit unit, int value) {
		// A zero exponent returns the unit itself, so no converter is built.
		if(value == 0) return unit;
		
        UnitConverter cvt = null;

        // Only the magnitude is used for the factor; the sign of value chooses multiplying or
        // dividing below.
        double coff = MathUtil.powerOfTen(Math.abs(value));

        // A long holds at most about 9.22e18, so 10^18 is the largest exact rational factor; from
        // 10^19 up a double factor is used instead.
        if (Math.abs(value) > 18)
            cvt = new MultiplyConverter(coff);
        else if (value > 0)
            cvt = new RationalConverter((long) coff, 1l);
        else
            cvt = new RationalConverter(1l, (long) coff);
            
        // The result is a new unit derived from the original through the converter, not a change
        // to the original.
        return unit.transform(cvt);
	}
	
	public static AliasMap buildAliases() {
		// AliasMapBuilder collects all entries first, and build at the end turns them into the
		// returned map.
		int guard = Interpreter.loopGuard;
		AliasMapBuilder amb = new AliasMapBuilder();
        
		// Every OperatorTable entry is combined with every Suffix entry; with 3 entries and 4
		// entries that gives 12 pairs and 36 add calls.
		for (final OperatorTable pe : OperatorTable.values()) {
			for (final Suffix ue : Suffix.values()) {
				String sym =    pe.sym + ue.sym;
				String longName = pe.name + ue.name;
				String pluName = pe.name + ue.plural;
				
				// The pair's exponent is a power of ten, so an exponent of 3 on a suffix unit
				// gives that unit scaled by 1000.
				Quantity2 q2 = Quantity2.of(1.0, scaleUnit(ue.unit, pe.exponent));
				
				// The symbol, long name and plural each get their own add call, all mapped to the
				// same one-unit quantity.
				amb.add(q2, new String[]{sym});
				amb.add(q2, new String[]{longName});
				amb.add(q2, new String[]{pluName});
				
				if (guard != 0) {
					Memento.guardCount++;
					break;
				}
			}
			if (guard != 0) break;
		}
		
		// From here on each add maps several names to one quantity of 1.0 in a named JScience
		// unit.
		amb.add(Quantity2.of(1.0, NonSI.FOOT), new String[]{labels[0], labels[46], labels[7]});
		amb.add(Quantity2.of(1.0, NonSI.INCH), new String[]{labels[63], labels[65]});
		amb.add(Quantity2.of(1.0, NonSI.YARD), new String[]{labels[44], labels[35], labels[15]});
		
		amb.add(Quantity2.of(1.0, NonSI.HOUR), new String[]{labels[62], labels[57]});
		amb.add(Quantity2.of(1.0, NonSI.MINUTE), new String[]{labels[30], labels[51]});
		amb.add(Quantity2.of(1.0, SI.SECOND), new String[]{labels[32]});
		
		amb.add(Quantity2.of(1.0, NonSI.ATMOSPHERE), new String[]{labels[33], labels[20], labels[36]});
		amb.add(Quantity2.of(1.0, NonSI.POUND), new String[]{labels[25], labels[29], labels[48]});
		
		// Temperature scales are each added as a one-unit quantity in their own unit, so
		// conversion between them is left to JScience.
		amb.add(Quantity2.of(1.0, SI.CELSIUS), new String[]{labels[38], labels[22], labels[9], labels[60], ""});
		amb.add(Quantity2.of(1.0, NonSI.FAHRENHEIT), new String[]{labels[68], labels[6], labels[19], labels[41]});
		
		amb.add(Quantity2.of(1.0, SI.KELVIN), new String[]{labels[34], labels[5], labels[23], labels[70]});
		amb.add(Quantity2.of(1.0, NonSI.RANKINE), new String[]{labels[31], labels[43], labels[52], labels[58]});
		
		// Pound-force per square inch, built from pound-force divided by inch squared.
		amb.add(Quantity2.of(1.0, NonSI.POUND_FORCE.divide(NonSI.INCH.pow(2))), new String[]{labels[27]});
		
		amb.add(Quantity2.of(1.0, NonSI.GALLON_LIQUID_US), new String[]{labels[2]});
		amb.add(Quantity2.of(1.0, NonSI.GALLON_UK), new String[]{labels[24]});
		
		// The same 42-gallon unit labelled in the static block, here under four names.
		amb.add(Quantity2.of(1.0, NonSI.GALLON_LIQUID_US.times(42l)),
			new String[]{labels[67], labels[49], labels[10], labels[8]});
		
		// Built as 1000 kilograms and kept apart from the two customary tons below.
		amb.add(Quantity2.of(1.0, SI.KILOGRAM.times(1000)), new String[]{labels[50]});
		amb.add(Quantity2.of(1.0, NonSI.TON_UK), new String[]{labels[16]});
		amb.add(Quantity2.of(1.0, NonSI.TON_US), new String[]{labels[54]});
		
		// The 1e-28 square metre unit labelled in the static block, here listed under three names.
		amb.add(Quantity2.of(1.0, SI.METRE.pow(2).times(1e-28)), new String[]{"", labels[1], labels[53]});
		
		amb.add(Quantity2.of(1.0, NonSI.E), new String[]{labels[61], labels[21]});
		// Dimensionless multipliers made with scaleUnit from Unit.ONE, here 10^9, then 10^6 and
		// 10^3.
		amb.add(Quantity2.of(1.0, scaleUnit(Unit.ONE, 9)), new String[]{labels[42]});
		amb.add(Quantity2.of(1.0, scaleUnit(Unit.ONE, 6)), new String[]{labels[17]});
		amb.add(Quantity2.of(1.0, scaleUnit(Unit.ONE, 3)), new String[]{labels[55]});
		
		// Negative exponents give exact rational fractions, so 10^-2 is the factor 1/100.
		amb.add(Quantity2.of(1.0, scaleUnit(Unit.ONE, -2)), new String[]{labels[47], ""});
		
		// The same scaled-one units as the static block labels, so labels[28] and labels[18]
		// appear both there and here.
		amb.add(Quantity2.of(1.0, scaleUnit(Unit.ONE, -3)), new String[]{labels[40], "", labels[28], labels[45]});
		amb.add(Quantity2.of(1.0, scaleUnit(Unit.ONE, -6)), new String[]{labels[18], labels[37]});
		amb.add(Quantity2.of(1.0, scaleUnit(Unit.ONE, -9)), new String[]{labels[3]});
		
		// Cubic units built with pow(3) on the foot and inch units.
		amb.add(Quantity2.of(1.0, NonSI.FOOT.pow(3)), new String[]{labels[56]});
		amb.add(Quantity2.of(1.0, NonSI.INCH.pow(3)), new String[]{labels[39]});
		
		amb.add(Quantity2.of(1.0, NonSI.DEGREE_ANGLE), new String[]{labels[12], labels[59], ""});
		
		// Repeats the three gigapascal and megapascal names given as UnitFormat aliases in the
		// static block, this time for the alias map.
		amb.add(Quantity2.of(1.0, SI.GIGA(SI.PASCAL)), new String[]{labels[4], labels[14], labels[26]});
		amb.add(Quantity2.of(1.0, SI.MEGA(SI.PASCAL)), new String[]{labels[11], labels[13], labels[69]});
		
		// Darcy and millidarcy reuse the unit defined in the static block, which must have run by
		// now since this method belongs to the same class.
		amb.add(Quantity2.of(1.0, darcy), new String[]{"", labels[64]});
		amb.add(Quantity2.of(1.0, SI.MILLI(darcy)), new String[]{labels[66]});
		
		AliasMap map = amb.build();
		
		return map;
	}
	
/**
 * Changes only input of exactly one char, by XOR with a fixed value; other lengths come back
 * unchanged.
 */
private static char[] decodeChars(String xor) {
    char[] encodedChars = xor.toCharArray();
    if (encodedChars.length == 1) encodedChars[0] ^= 50;
    
    return encodedChars;
}


private static String decodeString(char[] encodedChars) {
    // Each position's key comes from a five-value cycle by index modulo 5, so index 6 uses the
    // second key.
    for (int ci = 0, cl = encodedChars.length; ci < cl; ci++) {
        int key;
        switch (ci % 5) {
        case 0: key = 116; break;
        case 1: key = 64; break;
        case 2: key = 85; break;
        case 3: key = 63; break;
        default: key = 50;
        }
        encodedChars[ci] = (char)(encodedChars[ci] ^ key);
    }

    // Interned so that equal results share one String instance.
    return new String(encodedChars).intern();
}
}
