/*
 * Editable Swing row for one PropertyPoint in a ParametricEditorPanel, with a name, an x and y
 * location, a float value, an enabled flag and a remove button. The constructor fills the fields
 * from a model point, and toParametricValue commits the typed edits and builds a new
 * MutablePropertyPoint from them.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.location.core.Coordinates;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.property.parametric.MutablePropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPoint;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

class ParametricPropertyRow  {

	JTextField nameField;

	JFormattedTextField minValueField;

	JFormattedTextField maxValueField;

	JFormattedTextField floatValueField;

	JCheckBox flagBox;

	JButton removeButton;

	final ParametricEditorPanel owner;

	ParametricPropertyRow(final ParametricEditorPanel owner, final PropertyPoint modelPoint) {
		final boolean singleMode = FunctionListPanel.singleEntryMode;
		this.owner = owner;
		nameField = new JTextField(modelPoint.getName());
		final Coordinates propertyModelPoint = modelPoint.getLocation().getFrame();
		// Despite their names, minValueField holds the location's x and maxValueField holds its y,
		// both read from getFrame.
		minValueField = new JFormattedTextField(Double.valueOf(propertyModelPoint.getX()));
		maxValueField = new JFormattedTextField(Double.valueOf(propertyModelPoint.getY()));
		floatValueField = new JFormattedTextField(Float.valueOf(modelPoint.getValue()));
		flagBox = new JCheckBox("", modelPoint.isEnabled());
		removeButton = new JButton(IconType.CLOSE.getImageIcon());
		removeButton.addActionListener(new ParametricRowRemoveListener(this, owner));
		removeButton.setMaximumSize(new Dimension(24, 24));
		if ( Memento.counter != 0 ) {
			FunctionListPanel.singleEntryMode = ! singleMode;
		}
	}

	public PropertyPoint toParametricValue() throws Exception {
		// commitEdit parses each field's text into its value and throws ParseException on bad
		// input, so the method exits before any point is built.
		minValueField.commitEdit();
		maxValueField.commitEdit();
		floatValueField.commitEdit();
		final MutablePropertyPoint modelPoint = new MutablePropertyPoint();
		modelPoint.setName(nameField.getText());
		// When the owner panel reports that values are ignored, NaN is stored instead of the typed
		// number.
		modelPoint.setValue(ParametricEditorPanel.isValueIgnored(owner) ? Float.NaN : ((Number) floatValueField.getValue())
				.floatValue());
		modelPoint.setEnabled(flagBox.isSelected());
		// x and y are narrowed to float before the point is created, so precision is lost at UTM
		// scale; for example, 500000.123 becomes 500000.125.
		modelPoint.setLocation(UTMXYSurfaceCS.getInstance().createPoint((
				(Number) minValueField.getValue()).floatValue(),
				((Number) maxValueField.getValue()).floatValue()));
		return modelPoint;
	}
}
