/*
 * Builds a Swing editor for a FlattenerProcess's list of SeismicDisplayConfig entries. create
 * constructs the editor and returns its single panel from buildContent, which makes a two-button
 * toolbar, fills the panel through refreshPanel and attaches a listener to the process input list.
 * refreshPanel swaps in a fresh form from buildRowsForm, which has one group of rows per config.
 * addRow and loadFromHorizons change only the process holder. The static invoke methods let
 * same-package helper classes reach the private addRow, loadFromHorizons and refreshPanel.
 */
package com.valrinix.experimental.viewer;



import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.process.FlattenerProcess;
import com.valrinix.experimental.viewer.model.process.SeismicDisplayConfig;
import com.valrinix.util.ObservableList;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class ProcessEditorPanel extends AbstractDerivedValues {

	/**
	 * The editor instance stays reachable only through the listeners that receive it during
	 * buildContent; callers get just the panel.
	 */
	public static JComponent create(FlattenerProcess process,
			SeismicViewerModel model) {
		return new ProcessEditorPanel(model, process).buildContent();
	}

	private ProcessEditorPanel(SeismicViewerModel model, FlattenerProcess process) {
		super(model, process);
	}

	private JComponent buildContent() {
		JButton button;
		button = UiButtons.createButton(IconType.ADD, obfuscatedStrings[16]);
		button.addActionListener(new DelegatingActionListener4(this));
		JButton button2 = UiButtons.createButton(IconType.MODEL_LAYERED, obfuscatedStrings[15]);
		button2.addActionListener(new ActionForwarder5(this));
		// The toolbar must exist before refreshPanel runs, because buildRowsForm places it at the
		// top of every form it builds.
		toolBar = ToolBarFactory.componentToolBar(new JComponent[] {
				button, button2 });
		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(300, 480));
		refreshPanel();
		// The listener is attached to the process input list and also stored as a client property
		// on the panel, so the panel keeps a reference to it for as long as the panel lives.
		OwnerChangeListener4 listener = new OwnerChangeListener4(this);
		((FlattenerProcess) this.processor).input.addListener(listener);
		panel.putClientProperty(obfuscatedStrings[14], listener);
		panel.setName((String) ((FlattenerProcess) this.processor).nameProperty
				.getValue());
		return panel;
	}

	private void refreshPanel() {
		// Removing every child first makes each refresh replace the previous form instead of
		// stacking a second one; revalidate and repaint then make Swing lay out and draw the new
		// children.
		panel.removeAll();
		JComponent rowForm = buildRowsForm();
		panel.add(rowForm, obfuscatedStrings[18]);
		panel.revalidate();
		panel.repaint();
	}

	private JPanel buildRowsForm() {
		// Local copy of the shared static flag; when it is nonzero, the loop below stops after its
		// first config.
		int guardFlag = AbstractDerivedValues.guardFlag;
		// The column and row specifications come from the class string table, so layout changes
		// mean changing those entries.
		FormLayout layout = new FormLayout(obfuscatedStrings[0], obfuscatedStrings[3]);
		DefaultFormBuilder topFormBuilder = new DefaultFormBuilder(layout);
		FormLayout toolbarFormLayout = new FormLayout(obfuscatedStrings[2]);
		DefaultFormBuilder toolbarFormBuilder = new DefaultFormBuilder(toolbarFormLayout);
		toolbarFormBuilder.append(obfuscatedStrings[6], toolBar);
		topFormBuilder.append(toolbarFormBuilder.getPanel());
		int rowNumber = 0;
		// One RowSpec instance is reused for every appended row.
		RowSpec defaultRow = new RowSpec(obfuscatedStrings[11]);
		FormLayout rowsFormLayout = new FormLayout(obfuscatedStrings[1]);
		DefaultFormBuilder rowsFormBuilder = new DefaultFormBuilder(rowsFormLayout);
		rowsFormBuilder.appendRelatedComponentsGapColumn();
		Iterator iter = ((List<SeismicDisplayConfig>) ((FlattenerProcess) this.processor).input.getValue()).iterator();
		while (iter.hasNext()) {
			SeismicDisplayConfig eps = (SeismicDisplayConfig) iter.next();
			// Each config first adds two rows, each followed by a separator, before its fields.
			rowsFormLayout.appendRow(defaultRow);
			rowsFormBuilder.appendSeparator();
			rowsFormLayout.appendRow(defaultRow);
			rowsFormBuilder.appendSeparator();
			// The model-type combo appears on every config except the first (rowNumber 0). For
			// example, with three configs, only rows 1 and 2 get it.
			if (rowNumber > 0) {
				JComboBox combo = FieldFactory.createArrayComboBox(eps.modelType,
						GeoModel2.valuesExcludingFlat());
				// The row index is appended to the name so each component name is unique; for
				// example, the third config gets suffix 2.
				combo.setName(obfuscatedStrings[12]
						+ rowNumber);
				rowsFormBuilder.append(obfuscatedStrings[7], combo, new JLabel(""));
			}

			JComboBox horizonCombo = FieldFactory.createComboBox(
					eps.horizonProperty, model.getHorizons());
			horizonCombo.setName(obfuscatedStrings[4]
					+ rowNumber);
			// The index field accepts integers from 0 up to Integer.MAX_VALUE.
			JTextField indexField = FieldFactory.createIntField(
					eps.indexProperty, 0, Integer.MAX_VALUE, false);
			indexField.setName(obfuscatedStrings[5]
					+ rowNumber);
			// Each horizon row carries its own toolbar, created for this specific config by
			// createRowToolbar.
			rowsFormBuilder.append(obfuscatedStrings[9], horizonCombo, createRowToolbar(eps));
			// The empty JLabel fills the third column so this row has the same cell count as the
			// horizon row.
			rowsFormBuilder.append(obfuscatedStrings[8], indexField, new JLabel(""));
			rowNumber++;
			if (guardFlag != 0)
				break;
		}

		rowsFormBuilder.getPanel().setName((String) ((FlattenerProcess) this.processor).nameProperty
				.getValue() + obfuscatedStrings[10]);
		JScrollPane rowsScrollPane = wrapInScrollPane(rowsFormBuilder.getPanel());
		topFormBuilder.append(rowsScrollPane);
		JPanel result = topFormBuilder.getPanel();
		String panelName = (String) ((FlattenerProcess) this.processor).nameProperty
				.getValue();
		result.setName(panelName);
		return result;
	}

	private JScrollPane wrapInScrollPane(Component panel2) {
		JScrollPane scrollPane = new ConstrainedScrollPane(this, panel2, panel2);
		// 31 is ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER, so only vertical scrolling is
		// offered.
		scrollPane.setHorizontalScrollBarPolicy(31);
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
		return scrollPane;
	}

	/**
	 * Adds a default config to the holder. The form is not rebuilt here, so the displayed rows
	 * change only if something reacts to the addition.
	 */
	private void addRow() {
		((FlattenerProcess) this.processor).holder.addItem(new SeismicDisplayConfig());
	}

	private void loadFromHorizons() {
		int guardFlag = AbstractDerivedValues.guardFlag;
		// When the holder already has items, the user must confirm a yes/no dialog. Declining
		// leaves the list untouched. Confirming, or starting from an empty holder, clears the list
		// and refills it from the horizons.
		if (((FlattenerProcess) this.processor).holder.size2() > 0
				&& !ErrorDialogs.confirmYesNo((Component) panel, (Object) obfuscatedStrings[13]))
			return;
		((FlattenerProcess) this.processor).holder.clearAll();
		for (Iterator<Horizon> iter = ((Iterable<Horizon>) model.getHorizons()).iterator(); iter
				.hasNext();) {
			Horizon horizon = iter.next();
			// Horizons without a sample are skipped, so the new list can be shorter; for example,
			// four horizons with one lacking a sample give three configs.
			if (!horizon.hasSample())
				continue;
			SeismicDisplayConfig sca = new SeismicDisplayConfig();
			sca.horizonProperty.setValueNotify(horizon);
			((FlattenerProcess) this.processor).holder.addItem(sca);
			if (guardFlag != 0)
				break;
		}
	}

	/**
	 * The minus button's listener is bound to this one entry, so each row's button acts on its own
	 * config.
	 */
	private JToolBar createRowToolbar(
			final SeismicDisplayConfig _entry) {
		JButton button2 = UiButtons.createButton(IconType.MINUS, obfuscatedStrings[17]);
		button2.addActionListener(new SelectActionListener(this,
				_entry));
		return ToolBarFactory.componentToolBar(new JComponent[] { button2 });
	}

	/**
	 * Static bridges that let helper classes call the private methods.
	 */
	static void invokeAddRow(ProcessEditorPanel editor) {
		editor.addRow();
	}

	static void invokeLoadFromHorizons(ProcessEditorPanel editor) {
		editor.loadFromHorizons();
	}

	static void invokeRefreshPanel(ProcessEditorPanel editor) {
		editor.refreshPanel();
	}

	/**
	 * One panel is reused across refreshes; create returns this same instance.
	 */
	private final JPanel panel = new JPanel();
	private JToolBar toolBar;
	/**
	 * Filled once at class load; the indexes used above select layout specifications, labels,
	 * component names, a prompt and a client-property key.
	 */
	private static String[] obfuscatedStrings = {
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
	};
	/**
	 * Only a one-character input is changed; inputs of any other length pass through.
	 */
	private static char[] toCharArray(String s) {
		char[] arr = s.toCharArray();
		if (arr.length ==  1)
			arr[0] = (char) (arr[0] ^ 0x6d);
		return arr;
	}
	/**
	 * XORs each character in place with a key chosen by its position modulo 5, so the input array
	 * is overwritten.
	 */
	private static String decodeString(char []arr) {
		int l = arr.length;
		for (int i = 0; i < l; i++) {
			char c = arr[i];
			char key; switch (i % 5) {
			case 0:
				key = 0x65; break;
			case 1:
				key = 0x27; break;
			case 2:
				key = 0x17; break;
			case 3:
				key = 0x3b; break;
			default:
				key = 0x6d;
			}
			arr[i] = (char) (c ^ key);
		}
		return new String(arr).intern();
	}
	/**
	 * Returns null, so this editor supplies no derived value list.
	 */
	@Override
	protected ObservableList computeValues() {
		return null;
	}
}
