/*
 * Holds three display properties, an enabled flag, a visible flag and a depth unit that starts at
 * SI.METER, and wires two listeners for the session model. modelListener, a
 * UnitConversionListener, hears the shared service's worker and enabledFlag. viewListener, an
 * IndexUpdateListener, hears the service's listenerHolder and visibleFlag. Both listeners are
 * built with this object, and getContext hands them the session model.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.IceBridge;
import com.valrinix.util.Property;

import javax.measure.unit.SI;
import javax.swing.event.ChangeListener;

public class DisplaySettings2
{

	// Single-character strings get their first character flipped before decoding.
	private static char[] xorToChars(String paramString) {
		char[] arrayOfChar = paramString.toCharArray();
		if (arrayOfChar.length == 1) {
			arrayOfChar[0] ^= 0x20;
		}
		return arrayOfChar;
	}

	// Decodes a string constant with a rotating five-character XOR key.
	private static String xorDecode(char[] paramArrayOfchar) {
		int i = paramArrayOfchar.length;
		for (int k = 0; i > k; k++) {
			paramArrayOfchar[k] = ((char)(paramArrayOfchar[k] ^ "M/\u001f6 "
					.charAt(k % 5)));
		}
		return new String(paramArrayOfchar).intern();
	}
	/**
	 * The listener fields are set by their initialisers before this body runs, so neither
	 * registration passes null.
	 */
	public DisplaySettings2(SeismicViewerModel paramViewerModel) {
		this.context = paramViewerModel;

		IceBridge.getService().worker.addChangeListener(this.modelListener);
		this.enabledFlag.addChangeListener(this.modelListener);

		IceBridge.getService().listenerHolder.addChangeListener(this.viewListener);
		this.visibleFlag.addChangeListener(this.viewListener);
	}

	/**
	 * Both flags start true.
	 */
	public final Property enabledFlag = Property.create(
			strings[1],
			Boolean.valueOf(true));

	public final Property visibleFlag = Property.create(
			strings[0],
			Boolean.valueOf(true));
	public final Property depthUnit = Property.create(
			strings[2], SI.METER);

	private final ChangeListener modelListener = new UnitConversionListener(
			this);

	private final ChangeListener viewListener = new IndexUpdateListener(this);

	private static String[] strings = { xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")) };

	static SeismicViewerModel getContext(DisplaySettings2 paramDisplaySettings2)
	{
		return paramDisplaySettings2.context;
	}

	private final SeismicViewerModel context;

}
