/*
 * Handles a horizon export button. After a licence check it chooses single export, the list export
 * of attributes, or, when ViewerFlags.revision is nonzero, both in one click. Single export takes
 * its folder and filter from the horizon's export type and writes through HorizonPanel.exportFrom.
 * List export asks which attributes to write, picks an archive filter that matches the exact
 * attribute order, and writes text asynchronously with a saver from HorizonPanel.listSaverOf.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.SurveyConstants;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileLocations;
import com.valrinix.util.fileio.FileNameFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;

class ExportAction2 implements ActionListener
{
	final Horizon model;
	final String fileName;
	final JButton button;
	final HorizonPanel owner;

	ExportAction2(final HorizonPanel owner, final Horizon model, JButton button, String fileName)
	{
		this.owner = owner;
		this.model = model;
		this.button = button;
		this.fileName = fileName;
	}

	/// <remarks>
	/// 	Invoked when an action occurs.
	/// </remarks>
	public void actionPerformed(ActionEvent event)
	{
		int sw = ViewerFlags.revision;
		owner.model.checkLicenseNotExpired();
		Boolean single;
		// A HorizonLayer with revision zero skips the choice dialog and goes straight to list
		// export.
		if(model instanceof HorizonLayer && sw == 0)
			single = false;
		else
		{
			single = new ChoiceDialog(button).show();
			// A null answer means the dialog was cancelled, so nothing is exported.
			if(single == null)
				return;
		}
		if(single)
		{
			FileNameFilter exportType = com.valrinix.experimental.HorizonFactory.getExportType(model);
			File fcd = FileLocations.resolve(model.getExportFolder(), exportType);
			File file = FileDialogs.chooseSaveFile(fileName, fcd, owner.model.getLayer(com.valrinix.SurveyConstants.horizons), exportType.getPatternList(), encodedStrings[3], button, false);
			if(file != null)
			{
				model.getSampleList().clear();
				HorizonPanel.exportFrom(owner, model, button, file);
			}
			// With revision zero a single export ends here; otherwise control falls through to
			// list export as well.
			if(sw == 0)
				return;
		}
		List list = new HorizonSelectionDialog(model, button).showDialog();
		// A null or empty attribute list aborts the export.
		if(list == null || list.isEmpty())
			return;
		FileNameFilter fnf;
		// Arrays.equals compares position by position, so order matters. For example, [SIMPLE_ONE,
		// SIMPLE_TWO, SIMPLE_FOUR] selects ARCHIVE_FILTER_22, while the same attributes in another
		// order fall to the generic filter.
		if(sw == 0 && Arrays.equals(list.toArray(new HorizonAttribute[0]), (new HorizonAttribute[] {
	        HorizonAttribute.SIMPLE_ONE, HorizonAttribute.SIMPLE_TWO, HorizonAttribute.SIMPLE_THREE
	    })))
			fnf = FileNameFilter.ARCHIVE_FILTER_21;
		else
		if(sw == 0 && Arrays.equals(list.toArray(new HorizonAttribute[0]), (new HorizonAttribute[] {
	        HorizonAttribute.SIMPLE_ONE, HorizonAttribute.SIMPLE_TWO, HorizonAttribute.SIMPLE_FOUR
	    })))
			fnf = FileNameFilter.ARCHIVE_FILTER_22;
		else
		if(sw == 0 && Arrays.equals(list.toArray(new HorizonAttribute[0]), (new HorizonAttribute[] {
	        HorizonAttribute.DERIVED_ONE, HorizonAttribute.DERIVED_TWO, HorizonAttribute.SIMPLE_THREE
	    })))
			fnf = FileNameFilter.ARCHIVE_FILTER_24;
		else
		if(sw == 0 && Arrays.equals(list.toArray(new HorizonAttribute[0]), (new HorizonAttribute[] {
	        HorizonAttribute.DERIVED_ONE, HorizonAttribute.DERIVED_TWO, HorizonAttribute.SIMPLE_FOUR
	    })))
			fnf = FileNameFilter.ARCHIVE_FILTER_25;
		else
			fnf = new FileNameFilter(encodedStrings[1], new String[] {encodedStrings[2]});
		File fcd = FileLocations.resolve(model.getExportFolder(), fnf);
		File file = FileDialogs.chooseSaveFile(encodedStrings[0], fcd, owner.model.getLayer(com.valrinix.SurveyConstants.horizons), fnf.getPatternList(), encodedStrings[4], button, false);
		if(file != null)
			FileDialogs.writeTextAsync(encodedStrings[0], button, HorizonPanel.listSaverOf(owner, model, list), file);
	}


	/**
	 * A one-character input is XORed with a fixed constant first.
	 */
	private static char[] toXorChars(String as)
	{
		char ac[] = as.toCharArray();
		if(ac.length ==  1)
			ac[0] = (char)(ac[0] ^ 0x3d);
		return ac;
	}

	/**
	 * Character j is XORed with key character j mod key length, and the result is interned.
	 */
	private static String xorDecode(char ac[])
	{
		int i = ac.length;
		for(int j = 0; i > j; j++)
			ac[j] = (char)(ac[j] ^ ("Dm\nA=").charAt(j % "Dm\nA=".length()));

		return (new String(ac)).intern();
	}

	private static String[] encodedStrings = {
		xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};
}
