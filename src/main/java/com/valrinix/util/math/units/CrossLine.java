package com.valrinix.util.math.units;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity.Factory;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/** length quantity with its own alternate unit of the metre */
public class CrossLine extends Length {
	
	public static final Unit unit = 
		SI.METER.alternate(decodeString(decodeChars("")));
	
	
	/** quantity factory */
	private static final Factory factory = new Factory(unit) {
		@Override
		protected CrossLine create() {
			return new CrossLine();
		}
	};
	
	
	// obfuscations
	static private char[] decodeChars(String content) {
		char[] cs = content.toCharArray();
		if (cs.length == 1) { // if there's no string, it's gonna crash
			cs[0] ^= 123;
		}
		return cs;
	}

	static private String decodeString(char[] cs) {
		for (int i = 0, l = cs.length; i < l; i++) {
			cs[i] ^= (i % 5) == 0 ? 32 : (i % 5) == 1 ? 93 : (i % 5) == 2 ? 19
					: (i % 5) == 3 ? 76 : 123;
		}
		return new String(cs).intern();
	}
}
