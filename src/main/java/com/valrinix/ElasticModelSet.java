/*
 * Groups four attenuated well curves under one data source whose name is built from the formatted
 * parameter d. The curves are P impedance, S impedance, Vp/Vs and density, each with its own
 * low-frequency mode setting from Settings and the same d. Names come from a two-entry table that
 * is decoded by a per-character XOR at class load.
 */
package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.util.math.MathUtil;

public class ElasticModelSet extends DataSourceGroup {
	private static String[] strings = {
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))};
	public ElasticModelSet(final double d) {
		// The attribute order here is the order the group receives: PIMP, SIMP, VPVS, RHO. Every
		// curve shares the same d.
		super(strings[0] + MathUtil.format(d) + "", strings[1],
				new ModelAttribute[] {
						new AttenuatedWellCurve(ElasticProperty.PIMP,
								Settings.LFModePImp, d),
						new AttenuatedWellCurve(ElasticProperty.SIMP,
								Settings.LFModeSImp, d),
						new AttenuatedWellCurve(ElasticProperty.VPVS,
								Settings.LFModeVPVS, d),
						new AttenuatedWellCurve(ElasticProperty.RHO,
								Settings.LFModeRhoImp, d)});

	}

	/**
	 * A single-character input is XORed with 0b01111100 first. Other inputs pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= (char)0b01111100;
		}
		return chars;
	}
	
	/**
	 * Same cycling XOR as elsewhere but with its own five constants. Index i uses case i % 5, so
	 * index 4 hits the default constant.
	 */
	private static String decodeString(char[] chars) {
	    for (int i = 0, len = chars.length; i < len; i++) {
	        chars[i] ^= switch (i % 5) {
	        	case 0 -> 0b01011000;
	        	case 1 -> 0b00001011;
	        	case 2 -> 0b01001000;
	        	case 3 -> 0b01001111;
	            default -> 0b01111100;
	        };
	    }
	    return new String(chars).intern();
	}
}
