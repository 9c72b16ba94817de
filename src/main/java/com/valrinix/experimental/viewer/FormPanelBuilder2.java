/*
 * Builds a small form panel for a HorizonImage: a row bound to the model's enabled value spanning
 * three columns, and a labelled slider bound to its zoom value.
 */
package com.valrinix.experimental.viewer;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JPanel;

import com.valrinix.experimental.viewer.model.HorizonImage;

public class FormPanelBuilder2 {
	private final HorizonImage model;

	public FormPanelBuilder2(HorizonImage model1) {
		this.model = model1;
	}

	public JPanel buildPanel() {
		// strings[2] supplies the column spec of the form layout.
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[2]));
		formBuilder.append(FieldFactory.createRowWithDefaultLevel(strings[1], model.enabled), 3);
		// The slider runs from 0 to 100, and the 100.0F scale is passed on to FieldFactory.
		Component fieldConstraints = FieldFactory.createScaledSlider(model.zoom, 0, 100, 100.0F);
		formBuilder.append(strings[0], fieldConstraints);
		return formBuilder.getPanel();
	}

	/**
	 * Built once when the class loads. Index 2 is the layout spec, 1 the enabled-row label and 0
	 * the slider label.
	 */
	private static String[] strings = new String[] {decode(toChars("")), decode(toChars("")), decode(toChars(""))};

	/**
	 * An input of exactly one character gets an extra XOR with 7 before decode runs.
	 */
	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 7;
		}
		return chars;
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, then interns the result.
	 */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 25;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
