/*
 * Builds the parameter form for an RMOSampleProduct through two ProductPanelBuilder overrides.
 * createSubclassPanel returns a titled panel with source, output, editor and options rows.
 * appendSubclassRows adds the input combos, extremum type, window size and factor rows to a given
 * form builder. createPanel constructs the builder and calls assemblePanel. product is held as the
 * base type and cast back wherever its fields are read.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.picks.RMOSampleProduct;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ToolBarFactory;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class SeismicParametersPanel extends ProductPanelBuilder {

	public static JPanel createPanel(SeismicViewerModel seismicViewerModel,
			RMOSampleProduct combinedDataProduct) {
		return new SeismicParametersPanel(
				seismicViewerModel, combinedDataProduct)
				.assemblePanel();
	}

	private SeismicParametersPanel(SeismicViewerModel seismicViewerModel,
			RMOSampleProduct combinedDataProduct) {

		super(seismicViewerModel,
				combinedDataProduct);
	}

	@Override
	protected JPanel createSubclassPanel() {
		// strings[9] is the column spec and strings[11] the panel title; the remaining entries
		// used here are row labels.
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[9]));
		formBuilder.append(strings[10],
				FieldFactory.createLinkedField(
				((RMOSampleProduct)product).source,
				((RMOSampleProduct)product).sourceOptions));
		// The output setting row is added through FieldFactory.appendRow instead of append.
		FieldFactory.appendRow(formBuilder, strings[8],
				((RMOSampleProduct)product).outputSetting);
		formBuilder.append(strings[7],
				FieldFactory.createProductEditor(product));
		formBuilder.append(strings[12],
				FieldFactory.createProductOptions(
				product));
		return ToolBarFactory.createTitledPanel(formBuilder.getPanel(),
				strings[11]);
	}

	@Override
	protected void appendSubclassRows(DefaultFormBuilder defaultformbuilder) {
		int key = ProductPanelBuilder.sharedCounter;
		// All four input combos are created before any row is appended, so their enabled state can
		// be bound as one group.
		JComboBox jcombobox = FieldFactory.createComboBox(((RMOSampleProduct)product).firstInput, model.getInputOptions());
		JComboBox jcombobox1 = FieldFactory.createComboBox(((RMOSampleProduct)product).secondInput, model.getInputOptions());
		JComboBox jcombobox2 = FieldFactory.createComboBox(((RMOSampleProduct)product).referenceInput, model.getReferenceOptions());
		JComboBox jcombobox3 = FieldFactory.createComboBox(((RMOSampleProduct)product).auxiliaryInput, model.auxiliaryOptions);

		// All four combos are enabled or disabled together, following the product's useInputs
		// value.
		FieldFactory.bindEnabled(Thunk.from(
				((RMOSampleProduct)product).useInputs), new JComponent[] {
				jcombobox, jcombobox1, jcombobox2, jcombobox3 });

		defaultformbuilder.append(strings[0], jcombobox);

		defaultformbuilder.append(strings[6], jcombobox1);

		defaultformbuilder.append(strings[2], jcombobox2);

		defaultformbuilder.append(strings[5], jcombobox3);

		defaultformbuilder.append(strings[1],
				FieldFactory.createArrayComboBox(
				((RMOSampleProduct)product).extremumType,
				ExtremumType.values()));

		// The row label is strings[4] followed by the data-type label, and the integer spinner is
		// bounded from 0 to 9999.
		defaultformbuilder.append((new StringBuilder())
				.append(strings[4])
				.append(getDataTypeLabel())
				.toString(), FieldFactory.createIntSpinner(((RMOSampleProduct)product).windowSize, 0, 9999, false));

		// The factor spinner is bounded from 1.0 to 2.0.
		defaultformbuilder.append(strings[3],
				FieldFactory.createFloatSpinner(
				((RMOSampleProduct)product).factor, 1.0F, 2.0F, 2, false));

		if (Memento.counter != 0) {
			key++;
			ProductPanelBuilder.sharedCounter = key;
		}
	}

	/**
	 * Only a one-character input is changed, XORed with 114, the value decodeString uses for its
	 * last key slot.
	 */
	private static char[] toXorChars(String s) {

		char[] packed = s.toCharArray();
		if (packed.length == 1)
			packed[0] ^= 114;
		return packed;
	}

	// XOR-decodes a packed string constant with a five-value rolling key
	private static String decodeString(char[] aData) {

		for (int i = 0, S = aData.length; i < S; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 9;
				break;
			case 1:
				key = 63;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 82;
				break;
			default:
				key = 114;
				break;
			}
			aData[i] ^= key;
		}
		return new String(aData).intern();
	}

	private static String strings[] = {
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")), };

}
