/*
 * Writes the model's horizon products through the parent writer as one section. Each product
 * becomes its own nested section, written by loadProduct. Every section is closed in a finally
 * block even when a write throws. When ProjectLoader2.loopGuard is non-zero, only the first
 * product is written.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.util.Iterator;

public class ProductLoader2 extends DelegatingPrinter {
	private static String[] strings = new String[] {
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
		decryptToString(toXorChars("")),
	};	

	public ProductLoader2(AbstractWriter parent) {
		super(parent);
	}

	/**
	 * Opens the outer section, writes each horizon product in iteration order and closes the
	 * section.
	 */
	public void loadAllProducts(final SeismicViewerModel _model) {
		final boolean traversingChildren=ProjectLoader2.loopGuard!=0;
		writeValue(strings[3]);
		try {
			Iterator products = _model.getHorizonProducts().iterator();
			while (products.hasNext()) {
				loadProduct((VolumeProduct) products.next());
				if (traversingChildren)
					break;
			}
		} finally {
			closeSection();
		}
	}

	/**
	 * Each product's section is named by its title and holds the file, the source and layer
	 * titles, the flags, the value range bounds and the mode converted through
	 * Units.SOURCE_CONVERTER.
	 */
	public void loadProduct(VolumeProduct _model) {
		writeValue(_model.getTitle());
		try {
			writeFile(strings[2], _model.getFile());
			writePair(strings[0], _model.getSourceConfig().getTitle());
			writeBooleanBinding(_model.lockFlag);
			writeBooleanBinding(_model.visible);
			writeBooleanBinding(_model.selected);
			
			writeBooleanBinding(_model.enabled);	
			
			writePair(strings[1], _model.getLayerName());
			writeBooleanBinding(_model.scale);
			
			writeDoubleBinding(_model.minValue);
			writeDoubleBinding(_model.maxValue);
			writeFloatBinding(_model.state.lowerBound);
			writeFloatBinding(_model.state.upperBound);
			
			writeMappedIfChanged(_model.currentMode,_model.getSeismicMode(),Units.SOURCE_CONVERTER);
		} finally {
			closeSection();
		}
	}
	
	/**
	 * Same scheme as the decoder below: a one-character input has its first character XORed with
	 * 21 first.
	 */
	private static char[] toXorChars(String _string) {
		char[] minDistChars = _string.toCharArray();
		
		if (minDistChars.length== 1) // short strings get an extra mask on the first char
			minDistChars[0]^=21;
		
		return minDistChars;
	}
	
	/**
	 * Each character is XORed in place with a key chosen by its index modulo 5, and the result is
	 * interned.
	 */
	private static String decryptToString(char[] keySetup) {
		char[] minDistChars = keySetup;
		for (int n = 0; n < minDistChars.length; n++) { 
			int key;
			switch (n%5) {
				case 0:
					key=43;
					break;
				case 1:
					key=111;
					break;
				case 2:
					key=2;
					break;
				case 3:
					key=115;
					break;
				default:
					key= 21;
					break;
			}
			minDistChars[n]^=key;	
		}
		return new String(minDistChars).intern();
	}
}
