/*
 * Button handler that opens a frame showing a chart of the currently selected depth model. It
 * reads the file, the selected signal triple and the index from the settings panel's model. It
 * does nothing unless there is a file, a non-empty selection, and a non-null depth model as the
 * triple's first element.
 */
package com.valrinix;

import com.valrinix.earth.medium.lithofluid.DepthModel;
import com.valrinix.earth.medium.lithofluid.MediumChartFactory;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.IconType;

import fj.P3;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class IconDialogListener implements ActionListener {
	final SettingsPanel2 panel;

	IconDialogListener(SettingsPanel2 owner) {
		panel = owner;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		File file = (File) SettingsPanel2.getModel(panel).fileProperty.getValue();
		// Both a file and a selected signal are required before the triple is read.
		if (file == null || SettingsPanel2.getModel(panel).signalProperty.isEmpty()) {
			return;
		}
		DepthModel depthmodel = (DepthModel) ((P3) SettingsPanel2.getModel(panel).signalProperty.getValue())._1();
		if (depthmodel == null) {
			return;
		}
		int i = ((Integer) SettingsPanel2.getModel(panel).indexProperty.getValue()).intValue();
		// The same label string is passed as both name arguments to the chart builder. A null
		// component means no frame is opened.
		Component componennt = MediumChartFactory.buildModelPanel(strings[0], strings[0], depthmodel);
		if (componennt != null) {
			// The title is the file name and index placed between two fixed pieces; for example,
			// file a.dat with index 3 gives strings[1] + "a.dat" + strings[2] + "3". The frame
			// then receives the DISTILL icon.
			SwingDialogs.createFrame(strings[1] + file.getName() + strings[2] + i, componennt, 2)
					.setIconImage(IconType.DISTILL.getImageIcon().getImage());
		}
	}
    /**
     * Label strings built once at class load: index 0 is the chart label, and indexes 1 and 2
     * surround the file name in the title.
     */
    private static String[] strings = {decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars(""))};;private static char[] decodeChars(String s){char[]a=s.toCharArray();if(a.length== 1)a[0]^='t';return a;};private static String decodeString(char[]a){for(int i=0,l=a.length;i<l;i++)a[i]^="Xn>2t".toCharArray()[i%5];return new String(a).intern();};
}
