/*
 * Model attribute whose value combines the LFModePPResiduals and LFModePPSynthetics cell
 * attributes through a ResidualCombiner, under a fixed name.
 */
package com.valrinix;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class ConstantDescriptor extends ModelAttribute {
	/**
	 * Built once when the class loads by the helpers at the end of the class; getName returns this
	 * same interned string for every instance.
	 */
	private static String text = decodeString(decodeChars(""));

	public ConstantDescriptor() {
	}

	@Override
	public String getName() {
		return text;
	}

	@Override
	public ValueWrapper getValue(SeismicViewerModel sm) {
		// Starts from a value holding the name and zips in both resolved attributes, so the
		// combiner receives all three together.
		return Thunk.writeValue(getName()).zip2(
				resolve(sm, com.valrinix.earth.seismic.CellAttribute.LFModePPResiduals),
				resolve(sm, com.valrinix.earth.seismic.CellAttribute.LFModePPSynthetics),
				new ResidualCombiner(this)
		);
	}
    private static char[] decodeChars(String s){char[]a=s.toCharArray();if(a.length== 1)a[0]^='\026';return a;};private static String decodeString(char[]a){for(int i=0,l=a.length;i<l;i++)a[i]^="N\025U2\026".toCharArray()[i%5];return new String(a).intern();};
}
