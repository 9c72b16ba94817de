/*
 * Lays out one CurveScalePanel for each CurveModel in the dialog's curve tree, giving each its row
 * index and the total row count. getRows later collects those panels from the child components so
 * the scale-mode actions can enable or disable them.
 */
package com.valrinix.earth.curve.ui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

class ScaleRowPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	final CurveScaleDialog owner;

	public ScaleRowPanel(CurveScaleDialog dialog) {
		super();
		this.owner = dialog;
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(layoutSpec), this);
		int row = 0;
		// The count is taken before the loop so every row knows the total; for example, the third
		// of five rows gets row 2 and rows 5.
		int rows = CurveScaleDialog.getCurveTree(dialog).size();
		for (CurveModel lm : (Iterable<CurveModel>) CurveScaleDialog.getCurveTree(dialog)) {
			builder.append(new CurveScalePanel(lm, dialog, row, rows));
			++row;
		}
	}

	public List<CurveScalePanel> getRows() {
		List<CurveScalePanel> result = new ArrayList<CurveScalePanel>();
		// Filtering by type skips any other child components; the result keeps the container's
		// child order.
		for (Component com : getComponents())
			if (com instanceof CurveScalePanel)
				result.add((CurveScalePanel) com);
		return result;
	}

	private static char[] xorChars(String s) {
		char[] a = s.toCharArray();
		if (a.length == 1) a[0] ^= 15;
		return a;
	}

	// Reverses the XOR encoding of a string constant.
	private static String decodeString(char[] a) {
		for (int i = 0, len = a.length; i < len; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 21; break;
				case 1: key = 16; break;
				case 2: key = 8; break;
				case 3: key = 3; break;
				default: key = 15; break;
			}
			a[i] ^= key;
		}
		return (new String(a)).intern();
	}

	private static String layoutSpec = decodeString(xorChars(""));
}
