/*
 * Builds a one-row form whose combo box edits a volume function holder's type key. Its choices are
 * the model's product list passed through a VolumeFilter, and the panel takes the holder's current
 * name. The private constructor leaves createPanel as the only entry. computeValues overrides the
 * AbstractDerivedValues method that supplies the choice list.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.VolumeFunctionHolder;
import com.valrinix.util.ObservableList;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

public class DetailsPanel extends AbstractDerivedValues {

	public static JComponent createPanel(VolumeFunctionHolder dataProcessor,
			SeismicViewerModel viewerModel) {
		return new DetailsPanel(viewerModel,
				dataProcessor).buildForm();
	}

	private DetailsPanel(SeismicViewerModel seismicViewerModel,
			VolumeFunctionHolder dataProcessor) {
		super(seismicViewerModel, dataProcessor);
	}

	/**
	 * processor is stored as the base type and is cast back to VolumeFunctionHolder for typeKey
	 * and nameHolder. The cast holds because the only constructor accepts a VolumeFunctionHolder.
	 */
	private JComponent buildForm() {
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[1]));
		formBuilder.append(strings[0], FieldFactory.createComboBox(
				((VolumeFunctionHolder)processor).typeKey,
				computeValues()));
		
		JComponent jcomponent = formBuilder.getPanel();
		jcomponent.setName((String)((VolumeFunctionHolder)processor).nameHolder.value());
		return jcomponent;
	}

	@Override
	protected ObservableList computeValues() {
			return model.productList.derive(new VolumeFilter(this));
	}

	/**
	 * Only a one-character input is altered, XORed with 30; other inputs are returned as they are.
	 */
	private static char[] xorChars(String s) {

		char[] packed = s.toCharArray();
		if (packed.length == 1)
			packed[0] ^= 30;
		return packed;
	}

	// XOR-decodes a packed string constant with a five-value rolling key
	private static String decodeString(char[] aData) {

		for (int i = 0, S = aData.length; i < S; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 96;
				break;
			case 1:
				key = 18;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 44;
				break;
			default:
				key = 30;
				break;
			}
			aData[i] ^= key;
		}
		return new String(aData).intern();
	}

	/**
	 * Index 1 is the column spec for the layout and index 0 is the label of the single row.
	 */
	private static String strings[] = {
			decodeString(xorChars("")),
			decodeString(xorChars("")), };

}
