/*
 * Builds a three-row form panel for a viewer processor. The model's gather list is filtered into
 * the choices for the type key, and the model's data sources matching the processor's data type
 * become the choices for the size and name keys. The panel is named after the processor's current
 * name. Layout and label text come from the static strings array, which is filled once when the
 * class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.ViewerProcessBase;
import com.valrinix.util.ObservableList;
import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

public class BasePanelFactory {

	protected BasePanelFactory(SeismicViewerModel seismicViewerModel,
			ViewerProcessBase dataProcessor) {
		model = seismicViewerModel;
		processor = dataProcessor;
	}

	/**
	 * The type key is seeded with the first entry of the data-source list before any combo box is
	 * created. The size and name combos both draw on that same blockLabel list, while the type
	 * combo uses the filtered gather list.
	 */
	protected JComponent buildPanel() {
		int l = AbstractDerivedValues.counter;
		ObservableList dataPointer = model.getGatherList()
						  .filter(new GatherProductFilter(this));
		ObservableList blockLabel = model.listFor(
				model.getDataSources(),
				processor
						.getDataType());
		processor.typeKey.initialise(blockLabel.first());
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(new FormLayout(strings[0]));
		formBuilder.append(strings[2],
				FieldFactory.createComboBox(processor.typeKey,
				dataPointer));
		formBuilder.append(strings[1],
				FieldFactory.createComboBox(processor.sizeKey,
				blockLabel));
		formBuilder.append(strings[3],
				FieldFactory.createComboBox(processor.nameKey,
				blockLabel));
		
		JComponent jcomponent = formBuilder.getPanel();
		jcomponent.setName((String)processor.nameHolder.value());

		if (l != 0)
			Memento.counter++;
		return jcomponent;
	}

	/**
	 * Only a one-character input is changed: its single char is XORed with 125, the same value
	 * decodeString uses for its last key slot. Longer and empty inputs pass through unchanged.
	 */
	private static char[] xorChars(String s) {

		char[] packed = s.toCharArray();
		if (packed.length == 1)
			packed[0] ^= 125;
		return packed;
	}

	// XOR-decodes a packed string constant with a five-value rolling key
	private static String decodeString(char[] aData) {

		for (int i = 0, S = aData.length; i < S; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 94;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 3;
				break;
			default:
				key = 125;
				break;
			}
			aData[i] ^= key;
		}
		return new String(aData).intern();
	}

	protected final SeismicViewerModel model;
	protected final ViewerProcessBase processor;
	/**
	 * Index 0 is the FormLayout column spec. Entries 1 to 3 label the size, type and name rows,
	 * with strings[2] labelling the type row.
	 */
	private static String strings[] = {
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")), };

}
