/*
 * A viewer module registered under a fixed name, built once when the class loads. It builds a
 * LocationSelectPanel over the given seismic viewer model when asked for a view.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.BaseViewerPanel;
import com.valrinix.experimental.viewer.LocationSelectPanel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public class ViewFactory extends ViewerModule {
	private static String viewName=decodeString(prepareChars(""));

	public ViewFactory() {
		super(viewName);
	}	
	
	@Override
	protected BaseViewerPanel buildView(final SeismicViewerModel _model) {
		BaseViewerPanel panel = new LocationSelectPanel(_model);
		return panel;
	}
	
	private static char[] prepareChars(String _string) {
		char[] minDistChars = _string.toCharArray();
		
		if (minDistChars.length== 1) // short strings get an extra mask on the first char
			minDistChars[0]^=30;
		
		return minDistChars;
	}
	
	/**
	 * XORs each character with a key that repeats every five positions, after prepareChars has
	 * masked the character of a one-character input. The array is changed in place and the result
	 * is interned.
	 */
	private static String decodeString(char[] keySetup) {
		char[] minDistChars = keySetup;
		for (int n = 0; n < minDistChars.length; n++) { 
			int key;
			switch (n%5) {
				case 0:
					key=116;
					break;
				case 1:
					key=89;
					break;
				case 2:
					key=83;
					break;
				case 3:
					key=53;
					break;
				default:
					key= 30;
					break;
			}
			minDistChars[n]^=key;	
		}
		return new String(minDistChars).intern();
	}	
}
