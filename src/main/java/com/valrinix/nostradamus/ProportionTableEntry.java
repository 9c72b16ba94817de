/*
 * Supplies the editor widgets for each row of a TableEditorPanel whose rows are ChartSeriesStyle
 * objects. A row has five widgets: a label, a panel showing a ProportionPanel's buttons, two
 * checkboxes and a ranged float field bound to an ObservableValue. The constructor wires listeners
 * to the checkboxes and the model. setItems builds the ProportionPanel that createItemEditor and
 * entryFor later pass to each ComponentRow. getNames supplies five column names in the same order
 * as getWidgets. main shows an eleven-row demo table.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.ProportionPanel;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

public class ProportionTableEntry extends DataTableEntry {

	static final String labels[];
	
	private ProportionPanel list;
	public final Observable2 controller = new TaskWrapper(this);
	private PropertyChangeListener propertyListener = new RefreshOnChangeListener(this);
	private JCheckBox reverseSecondCaseButton = new JCheckBox();
	private JCheckBox reverseFirstCaseButton = new JCheckBox();
	private Component slider;
	/**
	 * Shared value behind the float field, watched by sliderListener; it starts at the first
	 * decoded constant.
	 */
	public final ObservableValue model = new ObservableValue(strings[0]);
	private com.valrinix.util.swing.ContentPanel _myPanel = new com.valrinix.util.swing.ContentPanel();
	private ChangeListener sliderListener = new SelectionChangeListener(this);

	public ProportionTableEntry() {
		reverseSecondCaseButton.addActionListener(new CheckboxSyncListener(this));
		reverseFirstCaseButton.addActionListener(new ToggleActionListener(this));
		// Field that edits model within the range 0.0 to 1.0; the other arguments are passed
		// through as given.
		slider = ComponentFactory.createRangedFloatField(model, 0.0F, 1.0F, 3, true);
		model.addChangeListener(sliderListener );
	}
	
	@Override
	protected void setItems(List items) {
		// Each call replaces the previous ProportionPanel, so rows built afterwards see the new
		// one.
		list = new ProportionPanel();
		list.setBackground(Color.WHITE);
		list.setItems((Collection) items);
		// Only changes to the property named by strings[6] reach propertyListener.
		list.addPropertyChangeListener(strings[6], propertyListener);
		// Only the list's button panel is shown, inside the container that getWidgets returns.
		_myPanel.setContent(list.getButtonPanel());
	}
	
	@Override
	public ValueSource getEntry() {
		throw new UnsupportedOperationException();
	}


	public ValueSource createItemEditor(ChartSeriesStyle style) {
		// Hands over the list currently held, which is set only by setItems.
		return new ComponentRow(this, style, list);
	}

	@Override
	public String[] getNames() {
		// Five names matching getWidgets by position; the two checkbox columns get empty headers.
		return new String[]{strings[1], strings[3], "", "", strings[2]};
	}

	@Override
	public Component[] getWidgets() {
		// A new JLabel is made on each call, and all five widgets are painted white to match the
		// list.
		Component[] widgets = new Component[]{new JLabel(), _myPanel, reverseSecondCaseButton, reverseFirstCaseButton, slider};
		for (Component c : widgets) {
			c.setBackground(Color.WHITE);
		}
		return widgets;		
	}	

	public static void main(String[] args) {
		List rows = new ArrayList();
		// Builds 11 rows, i from 0 to 10, each named strings[5] followed by i and strings[4].
		for (int i = 0; i < 11; i++) {
			ChartSeriesStyle cruel = new ChartSeriesStyle(strings[5] + i + strings[4]);
			rows.add(cruel);
		}
		TableEditorPanel panel = new TableEditorPanel(new ProportionTableEntry(), false, false);
		panel.setColumnNames(labels);
		panel.setRows(rows);
		TableEditorPanel.showInFrame(panel);
	}

	@Override
	public ValueSource entryFor(Object obj) {
		return createItemEditor((ChartSeriesStyle) obj);
	}
	
	static JCheckBox getFirstBox(ProportionTableEntry entry) {
		return entry.reverseSecondCaseButton;
	}
	
	static JCheckBox getSecondBox(ProportionTableEntry entry) {
		return entry.reverseFirstCaseButton;
	}
	
	private static String[] strings = {decode(toChars("")), 
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))}; 

	static {
		labels = new String[]{decode(toChars("")), 
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars("")),
			decode(toChars(""))};
	}

	/**
	 * A one-character input is XORed with a fixed key before decode; longer or empty input passes
	 * through unchanged.
	 */
	private static char[] toChars(String in) {
		char[] retval = in.toCharArray();
		if (retval.length == 1) {
			retval[0] ^= 'd';
		}
		return retval;
	}

	// XOR-decodes a string constant in place
	private static String decode(char[] in) {
    // The key cycles every five characters by position, so index 7 uses the case 2 key. Interning
    // makes equal results share one instance.
    for (int i=0, len=in.length; i<len; i++) {
      switch (i % 5) {
        case 0:  in[i] ^= 'g';  break;
        case 1:  in[i] ^= '\t';  break;
        case 2:  in[i] ^= 'Y';  break;
        case 3:  in[i] ^= '+';  break;
        default: in[i] ^= 'd';
      }
    }
    return new String(in).intern();
	}
}
