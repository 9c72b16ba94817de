package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;

public class VolumeInfoTable extends PropertyPanelBase
{
	private static String[] strings;
	static {
		strings = new String[] { VolumeInfoTable.fromXorChars(VolumeInfoTable.toXorChars("")), VolumeInfoTable.fromXorChars(VolumeInfoTable.toXorChars("")), VolumeInfoTable.fromXorChars(VolumeInfoTable.toXorChars("")), VolumeInfoTable.fromXorChars(VolumeInfoTable.toXorChars("")), VolumeInfoTable.fromXorChars(VolumeInfoTable.toXorChars("")), VolumeInfoTable.fromXorChars(VolumeInfoTable.toXorChars("")), VolumeInfoTable.fromXorChars(VolumeInfoTable.toXorChars("")), VolumeInfoTable.fromXorChars(VolumeInfoTable.toXorChars("")) };
	}
	
	public VolumeInfoTable(final DeliveryDataSet dataSet, final SeismicViewerModel viewerModel) {
		super(dataSet, viewerModel);
	}
	
	@Override
	protected String[][] getRows() {
		return new String[][] { { VolumeInfoTable.strings[1], ((DeliveryDataSet)this.dataModel).getPath() }, { VolumeInfoTable.strings[6], ((DeliveryDataSet)this.dataModel).getName() }, { VolumeInfoTable.strings[5], "" + ((DeliveryDataSet)this.dataModel).getTraceCount(), VolumeInfoTable.strings[7] }, { VolumeInfoTable.strings[0], "" + ((DeliveryDataSet)this.dataModel).getCount(), VolumeInfoTable.strings[4] }, { VolumeInfoTable.strings[3], this.describeRange(), VolumeInfoTable.strings[2] } };
	}
	
	private static char[] toXorChars(final String string) {
		final char[] charArray = string.toCharArray();
		if (charArray.length ==  1) {
			final char[] target = charArray;
			final int index = 0;
			target[index] ^= '?';
		}
		return charArray;
	}
	
	private static String fromXorChars(final char[] chars) {
		final char[] result = chars;
		for (int length = chars.length, i = 0; i < length; ++i) {
			final char[] target = result;
			final int index = i;
			final char c = target[index];
			final int keyIndex = i % 5;
			char key = switch (keyIndex) {
				case 0 -> 'd';
				case 1 -> '\f';
				case 2 -> 'O';
				case 3 -> '\u0006';
				default -> '?';
			};
			target[index] = (char)(c ^ key);
		}
		return new String(result).intern();
	}
}
