package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.LengthUnit;
import com.valrinix.experimental.seismic.SeismicMarkerType;
import com.valrinix.experimental.seismic.UnspecifiedSeismicType;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class SampleSelectionDemo extends DataTableEntry<DataBinding> {

	/**
	 * This instance field reads the static labels, which are already set when the class loads, so
	 * the first two labels become the column names.
	 */
	private final String[] names = { labels[0], labels[1] };
	/**
	 * Texts computed once at class load; indexes 0 and 1 are column names, and indexes 2 to 4 are
	 * row names.
	 */
	private static String[] labels = {
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars("")),
		decodeChars(stringToChars(""))
	};

	public SampleSelectionDemo() {
		super();
	}

	@Override
	public ValueSource getEntry() {
		// Editor for a new row, with no data to fill in.
		return PanelFactory.createEmpty();
	}

	@Override
	public ValueSource createEditor(DataBinding rowData) {
		return PanelFactory.create(rowData);
	}

	/**
	 * Returns the same array on every call, so changes made by a caller show in later calls.
	 */
	@Override
	public String[] getNames() {
		return names;
	}

	public static void showDemo(String[] args) {
		EventPrinter actionListener = new EventPrinter();
		TableEditorPanel table = TableEditorPanel.createEditor(new SampleSelectionDemo(),
				true, true);
		// Events from the table are printed to standard output by the EventPrinter.
		table.setRowFromObject(actionListener);
		List<DataBinding> samples = new ArrayList<DataBinding>();
		// Each row pairs a name with a unit and a LinearAxis built from that same unit and three
		// integers.
		samples.add(new DataBinding(
				null, labels[3], "", LengthUnit.METRE,
				new LinearAxis(LengthUnit.METRE, 200, 500, 10)));
		samples.add(new DataBinding(
				null, labels[4], "", UnspecifiedSeismicType.UNKNOWN,
				new LinearAxis(UnspecifiedSeismicType.UNKNOWN, 12, 120, 12)));
		samples.add(new DataBinding(
				null, labels[2], "", SeismicMarkerType.DEFAULT,
				new LinearAxis(SeismicMarkerType.DEFAULT, 0x01, 0x05, 0x01)));
		table.setRows(samples);
		JFrame frame = new JFrame();
		// Closing the window ends the whole JVM.
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.getContentPane().add(table);
		JFrame.setDefaultLookAndFeelDecorated(true);
		frame.pack();
		frame.setVisible(true);
	}

	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x57;
		}
		return chars;
	}

	/**
	 * XORs each character with a key chosen by position modulo 5, then interns the result.
	 */
	private static String decodeChars(char[] chars) {
		int i = 0;
		int len = chars.length;
		for (; len > i; i++) {
			char ch = chars[i];
			int key;
			switch (i % 5) {
			case 0:
				key = 0x47;
				break;
			case 1:
				key = 0x08;
				break;
			case 2:
				key = 0x51;
				break;
			case 3:
				key = 0x5a;
				break;
			default:
				key = 0x57;
				break;
			}
			chars[i] = (char) (ch ^ key);
		}
		return new String(chars).intern();
	}
}
