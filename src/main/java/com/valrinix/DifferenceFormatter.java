package com.valrinix;

import com.valrinix.earth.seismic.WaveletModel;

import fj.F2;

class DifferenceFormatter implements F2 {
	final TrackSettings settings;
	private static String format = decodeString(decodeChars(""));;private static char[] decodeChars(String s){char[]a=s.toCharArray();if(a.length== 1)a[0]^='4';return a;};private static String decodeString(char[]a){for(int i=0,l=a.length;i<l;i++)a[i]^="\u0007)}n4".toCharArray()[i%5];return new String(a).intern();}

	DifferenceFormatter(TrackSettings owner) {
		settings = owner;
	}

	public String formatDifference(WaveletModel waveletmodel, Float float1) {
		return Math.rint(waveletmodel.getMinBound()) == Math.rint(float1.floatValue()) ? null : String.format(format, new Object[]{Double.valueOf(Math.rint(waveletmodel.getMinBound())), Double.valueOf(Math.rint(float1.floatValue()))});
	}

	@Override
	public Object f(Object obj, Object obj1)
	{
		return formatDifference((WaveletModel)obj, (Float)obj1);
	}
}
