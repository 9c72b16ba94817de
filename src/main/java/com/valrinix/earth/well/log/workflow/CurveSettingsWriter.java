/*
 * Writes a log source builder's settings through the delegating printer as nested sections: a file
 * section with the selected file's absolute path, then a curves section with one subsection per
 * curve. Each curve subsection holds the text of the curve's panel field, its unit and the
 * selected item of its class combo box, matched to the curve by list index. Every section opened
 * by writeValue is closed in a finally block, so sections stay balanced even when a write throws.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class CurveSettingsWriter extends DelegatingPrinter {
	private static String[] strings = { decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")) };

	final LASFileSourceBuilder owner;

	public CurveSettingsWriter(LASFileSourceBuilder owner, AbstractWriter writer) {
		super(writer);
		this.owner = owner;
	}

	public void writeFileAndCurves() {
		writeValue(strings[0]);
		try {
			File file = owner.fileChooser.getSelectedFile();
			if (file != null)
				writePair(strings[1], file.getAbsolutePath());
			writeCurveSettings();
		} finally {
			closeSection();
		}
	}

	/**
	 * Writes nothing when the builder has no curve list. The class boxes, and the curve panels
	 * when present, need an entry for every curve index, since entry i of each is read for curve
	 * i; a nonzero LogBlockingConfig.singleEntryMode stops after the first curve.
	 */
	public void writeCurveSettings() {
		
		if (LASFileSourceBuilder.getCurves(owner) == null)
			return;
		
		writeValue(strings[5]);
		try {
			for (int i = 0; i<LASFileSourceBuilder.getCurves(owner).size(); i++) {
				LogCurve curve = (LogCurve) LASFileSourceBuilder.getCurves(owner).get(i);
				writeValue(curve.getMnemonic().getName());
				try {
					if (LASFileSourceBuilder.getCurvePanels(owner) != null)
						writePair(strings[4], ((JTextField) LASFileSourceBuilder.getCurvePanels(owner).get(i))
								.getText());
					writePair(strings[2], curve.getUnit().toString());
					String workflow = ((JComboBox) LASFileSourceBuilder.getClassBoxes(owner).get(i)).getSelectedItem().toString();
					writePair(strings[3], workflow);
				} finally {
					closeSection();
				}
				if (LogBlockingConfig.singleEntryMode != 0)
					break;
			}
		} finally {
			closeSection();
		}
	}

	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 25);
		return chars;
	}

	// XOR-decodes the characters of an embedded string constant.
	private static String decryptToString(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 30 : i % 5 == 1 ? 4
					: i % 5 == 2 ? 20 : i % 5 == 3 ? 16 : 25));
		return new String(chars).intern();
	}
}
