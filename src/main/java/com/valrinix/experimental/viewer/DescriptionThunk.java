/*
 * Computes a status message for the volume export panel, recomputed from the given dependency
 * values. Checks run in a fixed order: missing output file, existing output file, missing display
 * model, then empty selections chosen by volume type. The first failing check supplies the
 * returned text, and null comes back when none fails.
 */
package com.valrinix.experimental.viewer;

import java.io.File;

import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.experimental.viewer.model.volume.VolumeType;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

class DescriptionThunk extends Thunk {

	DescriptionThunk(VolumeExportPanel vVolumeExportPanel, ObservableValue[] dependencies) {

		super(dependencies);
		this.vVolumeExportPanel = vVolumeExportPanel;
	}

	/**
	 * The file checks run first, so an existing file is reported even when nothing is selected.
	 * For 3D types, the range from getPanel is used only when it is non-null and empty; otherwise
	 * selectedLineItems is read instead. Example: getPanel yields a range of 4, so
	 * selectedLineItems is read, and if it holds 0 items its label plus strings[1] is returned.
	 */
	protected String buildDescription() {

		if (VolumeExportPanel.outputFile(vVolumeExportPanel).isNull())
			return strings[2];

		if (((File) VolumeExportPanel.outputFile(vVolumeExportPanel).value())
				.exists())
			return strings[3];

		if (VolumeExportPanel.displayModel(vVolumeExportPanel).isNull())
			return strings[0];

		VolumeType type = (VolumeType) VolumeExportPanel.collectVolumes4D(vVolumeExportPanel)
				.value();
		if (type == VolumeType.Vol3D || type == VolumeType.Gather3D) {
			SampleRange selection2D = (SampleRange)
				  VolumeExportPanel.getPanel(vVolumeExportPanel).value();
			if (selection2D == null || selection2D.count() != 0)

				selection2D = (SampleRange)  VolumeExportPanel
							.selectedLineItems(vVolumeExportPanel).value();

			if (selection2D != null && selection2D.count() == 0)
				return selection2D.getLabel().toString() + strings[1];
		}

		// Every type that reaches this point checks the refresh axis. The axis is cast and used
		// without a null test, so its value must be set here.
		SampledAxis index = (SampledAxis) VolumeExportPanel
				.refresh(vVolumeExportPanel).value();

		if (index.count() == 0)
			return index.getLabel().toString() + strings[1];

		// Only gather types add a third check, on the axis read through threadCount.
		if ((type == VolumeType.Gather2D)
				|| (type == VolumeType.Gather3D)) {
			SampledAxis gathers = (SampledAxis) VolumeExportPanel
					.threadCount(vVolumeExportPanel).value();

			if (gathers.count() == 0)
				return gathers.getLabel().toString() + strings[1];
		}
		return null;
	}

	@Override
	protected Object compute() {
		return buildDescription();
	}

	/**
	 * Only a one-character input is changed, XORed with 4, which matches the last rolling key.
	 */
	private static char[] toXorChars(String s) {

		char[] packed = s.toCharArray();
		if (packed.length == 1)
			packed[0] ^= 4;
		return packed;
	}

	// XOR-decodes a packed string constant with a five-value rolling key
	private static String decryptToString(char[] aData) {

		for (int i = 0, S = aData.length; i < S; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 120;
				break;
			case 1:
				key = 21;
				break;
			case 2:
				key = 93;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 4;
				break;
			}
			aData[i] ^= key;
		}
		return new String(aData).intern();
	}

	final VolumeExportPanel vVolumeExportPanel;
	private static String strings[] = {
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")),
			decryptToString(toXorChars("")) };

}
