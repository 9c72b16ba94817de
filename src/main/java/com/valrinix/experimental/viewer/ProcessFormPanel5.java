/*
 * Builds the settings form for an angle mute process. A static factory constructs the panel and
 * lays out rows for volume, quantity type, a ranged float and an integer mute distance, followed
 * by the line-style rows. The volume choices come from computeValues, which maps the model's
 * volumes through VolumeProductFilter. The finished panel is named after the process's name value.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerLineStyle;
import com.valrinix.experimental.viewer.model.process.AngleMuteProcess;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;

public class ProcessFormPanel5 extends AbstractDerivedValues
{
	private static String[] encodedStrings;

	public static JComponent create(final com.valrinix.experimental.viewer.model.process.AngleMuteProcess process, final com.valrinix.experimental.viewer.model.SeismicViewerModel model)
	{
		return new ProcessFormPanel5(model, process).buildForm();
	}
	
	private ProcessFormPanel5(final com.valrinix.experimental.viewer.model.SeismicViewerModel model,
			final com.valrinix.experimental.viewer.model.process.AngleMuteProcess process)
	{
		super(model, process);
	}

	/// <remarks>
	/// 	Creates the form
	/// </remarks>
	private JComponent buildForm()
	{
		// The layout spec is entry 4 of encodedStrings, and the row labels use entries 3 down to 0
		// in order.
		DefaultFormBuilder cb = new DefaultFormBuilder(new FormLayout(encodedStrings[4]));
		cb.append(encodedStrings[3], FieldFactory.createComboBoxSelected(((AngleMuteProcess) processor).volumeOption, computeValues()));
		cb.append(encodedStrings[2], FieldFactory.createListComboBox(((AngleMuteProcess) processor).angleOption, com.valrinix.experimental.seismic.SeismicQuantity.ALL_TYPES));
		// The float field accepts 0 to 90; the integer field below accepts 0 to 10000.
		cb.append(encodedStrings[1], FieldFactory.createRangedFloatField(((AngleMuteProcess) processor).modeOption, 0.0F, 90.0F, 5, true));
		cb.append(encodedStrings[0], FieldFactory.createIntField(((AngleMuteProcess) processor).muteDistanceOption, 0, 10000, false));
		// This cast requires the processor to also be a ViewerLineStyle.
		FieldFactory.appendModelRows(cb, (com.valrinix.experimental.viewer.model.ViewerLineStyle) processor);
		JComponent cp = cb.getPanel();
		cp.setName((String)((AngleMuteProcess) processor).nameValue.getValue()); 
		return cp;
	}



	/// <remarks>
	/// 	Provides the list of volumes offered for selection
	/// </remarks>
	@Override
	protected com.valrinix.util.ObservableList computeValues()
	{
		return model.getVolumes().map2(new VolumeProductFilter(this));
	}
	
	/**
	 * A one-character input is XORed with a fixed constant first.
	 */
	private static char[] toXorChars(String s)
	{
		char[] result = s.toCharArray();
		if(result.length ==  1)
    		result[0] = (char)(result[0] ^ 0x15);
		return result;
	}

	/**
	 * Character i is XORed with key character i mod key length, and the result is interned.
	 */
	private static String xorDecode(char[] data)
	{
		int n1 = data.length;
		final String keys = "W~^ \025";
		for(int i2 = 0; n1 >i2; i2++)
    		data[i2] = (char)(data[i2] ^ keys.charAt( i2 % keys.length()));
		return (new String(data)).intern();
	}

	static 
	{
	    encodedStrings= new String[] { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };	}
}
