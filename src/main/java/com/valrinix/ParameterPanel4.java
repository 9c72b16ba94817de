/*
 * Builds a Swing form for a WellModel2 with JGoodies Forms. It holds a volume selector, two groups
 * of numeric fields whose visibility follows the selected name value, an enabled check box beside
 * an embedded ParameterPanel3 for opacity, and two labels showing values derived from the model.
 * Each widget comes from ComponentFactory bound to a model property. Texts for labels, separators
 * and the layout specs are read by index from a static array filled when the class loads.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.Thunk;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form panel bound to the properties of a {@link WellModel2}.
 */
public class ParameterPanel4 {

	private final JPanel panel;
	
	/**
	 * Indexed by position in the constructor, so reordering entries changes which text lands
	 * where.
	 */
	private static String[] encodedStrings = {
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
			decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")),
			decodeString(encodeChars("")),	decodeString(encodeChars("")),
			decodeString(encodeChars("")), decodeString(encodeChars(""))};

	public ParameterPanel4(SeismicViewerModel seismicModel, WellModel2 model) {
		
		// Derived values are mapped from model properties; wellNames is handed to the id combo
		// with idProperty, and the other two feed the labels at the bottom.
		Thunk wellNames = model.nameProperty.map(new ListExtractor(this));
		Thunk idLabel = model.selectionProperty.map(new PointFormatter(this));
		Thunk kindLabel = model.leftProperty.map(new FormatFunction(this));
		
		JLabel modelLabel = new JLabel(encodedStrings[8]);
		JComboBox modelCombo = ComponentFactory.createModelComboBox(model.nameProperty, seismicModel.getNameModel());
		
		JLabel idComboLabel = new JLabel(encodedStrings[3]);
		JComboBox idCombo = ComponentFactory.createBoundComboBox(model.idProperty, wellNames);
		
		JLabel horizonLabel = new JLabel(encodedStrings[5]);
		// Bounds of plus and minus Float.MAX_VALUE leave the entered value effectively
		// unrestricted.
		JTextField horizonText = ComponentFactory.createRangedFloatField(model.kindProperty, 
				-Float.MAX_VALUE, Float.MAX_VALUE, 1, false);
		// These four widgets are shown or hidden together according to nameProperty mapped through
		// Functions2.forClass(VolumeViewModel.class); the next group uses VolumeModel.class
		// instead.
		ComponentFactory.bindVisibleAll((ValueWrapper) model.nameProperty.map(Functions2.forClass(VolumeViewModel.class)), 
				new JComponent[]{idComboLabel, idCombo, horizonLabel, horizonText});
		
		JLabel textLabel = new JLabel(encodedStrings[2]);
		JLabel rightLabel = new JLabel(encodedStrings[0]);
		JTextField textText = ComponentFactory.createRangedFloatField(model.typeProperty, 
				-Float.MAX_VALUE, Float.MAX_VALUE, 1, false);
		JTextField rightText = ComponentFactory.createRangedFloatField(model.unitsProperty, 
				-Float.MAX_VALUE, Float.MAX_VALUE, 1, false);
		ComponentFactory.bindVisibleAll((ValueWrapper) model.nameProperty.map(Functions2.forClass(VolumeModel.class)), 
				new JComponent[]{textLabel, rightLabel, textText, rightText});

		ParameterPanel3 constantPanel = new ParameterPanel3(null, seismicModel, model.opacity);
		JComponent constantComponent = constantPanel.getPanel();
		// Bound to the same enabledProperty that the check box appended below edits.
		constantPanel.attachTo(model.enabledProperty);
		
		// Appends below fill cells in order; a span of 5 makes a component cover five columns.
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(
				encodedStrings[7], encodedStrings[9]));
		
		builder.append(modelLabel);
		builder.append(modelCombo, 5);
		
		builder.append(idComboLabel, idCombo);
		builder.append(horizonLabel, horizonText);
		
		builder.append(textLabel, textText);
		builder.append(rightLabel, rightText);
		
		// A titled separator opens the enabled and opacity section, and the untitled one below
		// sets off the derived labels.
		builder.appendSeparator(encodedStrings[6]);
		builder.append(ComponentFactory.createBooleanCheckBox(model.enabledProperty));
		builder.append(constantComponent, 5);		
		
		builder.appendSeparator();
		builder.append(encodedStrings[1]);
		builder.append(ComponentFactory.createLabel(idLabel), 5);
		builder.append(encodedStrings[4]);
		builder.append(ComponentFactory.createLabel(kindLabel), 5);
		
		panel = builder.getPanel();
	}
	
	public Component getPanel() {
		return panel;
	}
	
	/**
	 * Only a one-character string is XORed with 38 before decoding; longer or empty input passes
	 * through as a new char array.
	 */
	private static char[] encodeChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 38;
		}
		return chars;
	}

	// XOR with a repeating five-character key
	private static String decodeString(char[] buffer) {
		// Works in place on the given array: index i uses key entry i % 5, so indexes 0 and 5 use
		// 125 and index 6 uses 37. The result is interned so equal texts share one String.
		for (int i = 0, n = buffer.length; n > i; i++) {
			buffer[i] = (char) (buffer[i] ^ 
				(i % 5 == 1 ? 37 : (i % 5 == 0 ? 125: (i % 5 == 2 ? 123 : (i % 5 == 3 ? 28 : 38)))));
		}
		return new String(buffer).intern();
	}
}
