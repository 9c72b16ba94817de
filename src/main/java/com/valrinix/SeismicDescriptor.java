/*
 * Model attribute that labels a seismic setting with a prefix chosen by a flag and a formatted
 * number. Its value is the resolved setting mapped through an AmplitudeMapper.
 */
package com.valrinix;

import com.valrinix.util.TextFormats;
import com.valrinix.util.ValueWrapper;

public class SeismicDescriptor extends ModelAttribute {
	private String name;
	private com.valrinix.earth.seismic.Settings seismicType;
	private final boolean flag;
	private final double value;

	public SeismicDescriptor(String s, com.valrinix.earth.seismic.Settings seismictype, boolean flag1, double d) {
		name = s;
		seismicType = seismictype;
		flag = flag1;
		value = d;
	}

	@Override
	public String getName() {
		// The label is built from the name, a space, one of two prefixes chosen by the flag, the
		// formatted value and a fixed suffix. For example, name N with flag false and value 2
		// reads N + " " + strings[2] + the formatted 2 + strings[1].
		return name + " " + ((flag) ? strings[0] : strings[2]) + TextFormats.formatNumber(value) + strings[1];
	}

	@Override
	public ValueWrapper getValue(SeismicViewerModel sm) {
		// The mapper is given this descriptor, and the flag and value are reachable through the
		// static accessors below.
		return resolve(sm, seismicType).map(
				new AmplitudeMapper(this)
		);
	}

	/**
	 * Static accessors expose the flag and the numeric value to other classes in the package.
	 */
	static boolean isFlagged(SeismicDescriptor descriptor) {
		return descriptor.flag;
	}

	static double getNumericValue(SeismicDescriptor descriptor) {
		return descriptor.value;
	}
    private static String[] strings = {decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))};;private static char[] decodeChars(String s){char[]a=s.toCharArray();if(a.length== 1)a[0]^='\2';return a;};private static String decodeString(char[]a){for(int i=0,l=a.length;i<l;i++)a[i]^="\rS=h\2".toCharArray()[i%5];return new String(a).intern();};
}
