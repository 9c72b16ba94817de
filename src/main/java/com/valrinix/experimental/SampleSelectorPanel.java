package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SampleStyle;
import com.valrinix.experimental.viewer.model.Style;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.components.SwatchPanel;

import fj.F2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * A panel to pick a point sample from a set of styles, colors and recently used samples.
 */
class SampleSelectorPanel extends JComponent {
	/** Number of columns in the palette */
	static private final int COLUMN_COUNT = 20;
	/** Item count used to size the recent samples list */
	static private final int ROW_COUNT = 16;
	/** Cell size of the style and sample lists */
	static private final int CELL_SIZE = 32;
	/** List to hold recently used samples */
	static final private LinkedList recent = new LinkedList();
	/** The currently selected style */
	private final ObservableValue selectedStyle = ObservableValue.ofValue(SampleStyle.NONE);
	/** The currently selected color */
	private final ObservableValue colorProperty = ObservableValue.ofValue(Color.WHITE);
	/** The currently selected sample */
	private final ObservableValue selectedSample = ObservableValue.ofValue((Style) null);
	/** The joined event source */
	ChainedObservable handlers = new ChainedObservable(new ChangeSource[0]);
	/** The observable value */
	private final ObservableValue property;
	/** The visual list for the 'style' choice */
	private final ProductList styleList;
	/** The visual list for the 'color' choice */
	private final ColorPaletteList colorList;
	/** The visual list for the 'selected sample' choice */
	private final SelectableList sampleChooser;
	/** The visual label for the panel */
	private final JLabel hintLabel;
	/** The number of columns to accept, or a non-positive value for automatic */
	private int columns = 0;
	/** The compact mode */
	private boolean compact = false;
	/** The listener on the property in 'property' */
	private ChangeListener propertyListener = new RecentItemsListener(this);
	/** The listener on 'selectedStyle' and 'colorProperty' */
	ChangeListener colorListener;
	/** The listener on 'selectedSample' */
	ChangeListener sampleListener;
	/** The wrapping swatch component */
	private SwatchPanel wrapper;
	/** The strings */
	private static String[] strings = {
		decodeString(decodeChars( "" )),
		decodeString(decodeChars( "" )),
		decodeString(decodeChars( "" )),
		decodeString(decodeChars( "" )),
		decodeString(decodeChars( "" )),
		decodeString(decodeChars( "" )),
		decodeString(decodeChars( "" )),
		decodeString(decodeChars( "" )),
		decodeString(decodeChars( "" )),
	};


	/**
	 * @return	A collection of recent samples
	 */
	static public Style[] recentSamples() {
		Style[] array = new Style[recent.size()];
		return (Style[])recent.toArray(array);
	}


	/**
	 * Ctor
	 *
	 * @param observableValue	The property to handle
	 * @param compactMode		Compact mode flag
	 */
	public SampleSelectorPanel(ObservableValue observableValue, boolean compactMode) {
		super();
		int flag = ControlFlags.flag;
		this.property = observableValue;
		compact = compactMode;
		if (property.isNull()) {
			property.setValueNotify(new Style(Color.WHITE, SampleStyle.NONE));
		}
		property.addChangeListener(this.propertyListener);
		colorListener = new ColorChangeListener(this);
		sampleListener = new ModelChangeListener3(this);

		styleList = new ProductList(CELL_SIZE, selectedStyle, handlers);
		colorList = new ColorPaletteList(COLUMN_COUNT, colorProperty, new HsbPalette(), handlers);
		sampleChooser = new SelectableList(CELL_SIZE, selectedSample, recentSamples(), handlers);

		selectedStyle.addChangeListener(colorListener);
		colorProperty.addChangeListener(colorListener);
		selectedSample.addChangeListener(sampleListener);

		layoutContents();
		MigLayout layout = new MigLayout(strings[3]);
		JPanel content = new JPanel(layout);
		hintLabel = new JLabel(strings[4]);
		content.add(new JLabel(strings[1]), strings[6]);
		content.add(new JLabel(strings[0]), strings[6]);
		content.add(colorList, strings[7]);
		content.add(styleList);
		content.add(hintLabel, strings[8]);
		content.add(sampleChooser, strings[2]);
		setName(strings[5]);

		wrapper = new SwatchPanel(observableValue, createFlagFunction(compactMode), content, false, new Dimension(14, 24), handlers);
		setLayout(new BorderLayout());
		add(wrapper);
		if (flag != 0) {
			Memento.sequence++;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		wrapper.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * @return A flag function
	 */
	static final F2 createFlagFunction(boolean compact) {
		return new IconFactory(compact);
	}

	/**
	 * Apply the given sample.
	 */
	public void applySample(Style newSample) {
		SwingDialogs.invokeAndWaitSafe(new SelectionSync(this, newSample));
	}

	/**
	 * @return The style selected by this class or null.
	 */
	public Style getSelectedSample() {
		return (Style)property.getValue();
	}

	/**
	 * Layout the lists to fit many items
	 */
	void layoutContents() {
		int flag = ControlFlags.flag;
		// style list
		int w1 = columnsFor(styleList) * styleList.getOffset();
		int h1 = countRows(styleList) * styleList.getOffset();
		Dimension dim1 = new Dimension(w1 + 2, h1 + 2);
		styleList.setPreferredSize(dim1);
		styleList.setSize(dim1);
		styleList.setMaximumSize(dim1);

		// colors
		int w2 = columnsFor(colorList) * colorList.getCellHeight();
		int h2 = countRows(colorList) * colorList.getCellHeight();
		Dimension dim2 = new Dimension(w2 + 2, h2 + 2);
		colorList.setPreferredSize(dim2);
		colorList.setSize(dim2);
		colorList.setMaximumSize(dim2);

		// sample chooser list
		int w3 = w1 + w2;
		int h3 = (int)Math.ceil(ROW_COUNT / Math.floor((float)w3 / sampleChooser.getSpacing())) * sampleChooser.getSpacing();
		Dimension dim3 = new Dimension(w3 + 2, h3 + 2);
		sampleChooser.setPreferredSize(dim3);
		sampleChooser.setSize(dim3);
		sampleChooser.setMaximumSize(dim3);
		if (Memento.sequence != 0) {
			flag++;
			ControlFlags.flag = flag;
		}
	}

	/**
	 * @param  list	The list in question
	 * @return		The number of rows in a list
	 */
	private int countRows(JList list) {
		return (int)Math.ceil((float)list.getModel().getSize() / columnsFor(list));
	}

	/**
	 * @param  list	The list in question
	 * @return		The number of columns in a list
	 */
	private int columnsFor(JList list) {
		int size = list.getModel().getSize();
		int cols = columns > 0? columns : (int)Math.ceil(Math.sqrt(size));
		return cols;
	}

	/**
	 * Set up application to accept at most the given number of columns.
	 */
	public void setColumns(int count) {
		columns = count;
	}

	static LinkedList getRecent() {
		return recent;
	}

	static JLabel getHintLabel(SampleSelectorPanel panel) {
		return panel.hintLabel;
	}

	static SelectableList getSampleChooser(SampleSelectorPanel panel) {
		return panel.sampleChooser;
	}

	static ObservableValue getSelectedStyle(SampleSelectorPanel panel) {
		return panel.selectedStyle;
	}

	static ObservableValue getColorProperty(SampleSelectorPanel panel) {
		return panel.colorProperty;
	}

	static ObservableValue getSelectedSampleProperty(SampleSelectorPanel panel) {
		return panel.selectedSample;
	}

	static ObservableValue getSampleProperty(SampleSelectorPanel panel) {
		return panel.property;
	}

	static ProductList getStyleList(SampleSelectorPanel panel) {
		return panel.styleList;
	}

	static ColorPaletteList getColorList(SampleSelectorPanel panel) {
		return panel.colorList;
	}

	private static char[] decodeChars( String text ) {
		char[] result = text.toCharArray();
		// strings shorter than 2 chars get an extra XOR on the first char
		if( result.length == 1 ) result[0] ^= 0x31;
		return result;

	} // decodeChars

	private static String decodeString( char[] originalBytes ) {
		char[] bytes = originalBytes;
		for( int i = 0, len = bytes.length; i < len; i++ ) {

			final int xorValue;
			switch( i % 5 ) {
				case 0: xorValue = 0x4f; break;
				case 1: xorValue = 0x16; break;
				case 2: xorValue = 0x62; break;
				case 3: xorValue = 0x5f; break;
				default: xorValue = 0x31; break;
			}

			bytes[i] = (char)(bytes[i] ^ xorValue);

		}

		return (new String(bytes)).intern();

	} // decodeString
}
