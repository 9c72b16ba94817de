/*
 * Builds and edits a BoundedFilter from a list of RangeFilterItem rows, each wrapping a
 * FunctionFilter, together with a shared minimum and maximum. The rows list is the single source
 * of truth: after any change to it, rebuildRows must run to replace the scrolled form built from
 * it. buildFilter combines the rows with the current range, and setFilter appends rows taken from
 * an existing filter and copies its bounds into the fields. As a ResultListener, it hands results
 * to SaveSettingsCommand and ActivateWorkflowTask; the static accessors give those helpers access
 * to the private state.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.filter.AndFilter;
import com.valrinix.util.filter.BoundedFilter;
import com.valrinix.util.filter.ConstantFilter;
import com.valrinix.util.filter.FunctionFilter;
import com.valrinix.util.math.Range2;
import com.valrinix.util.ui.components.UnitSettings;
import com.valrinix.util.ui.components.UnitValuePanel;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.ResultListener;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowClass;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jscience.physics.units.Unit;

/**
 * This class represents a set of rows, each of which corresponds to a numeric
 * range filter.
 */
public class FilterRowsPanel extends JPanel implements ResultListener {

	/**
	 * Field initialisers run before this body, so rows, addButton and both fields already exist
	 * when rebuildRows and createRangePanel use them.
	 */
	public FilterRowsPanel(WorkflowCaretaker context,
			TreeSelectionHandler2 workflow) {
		super();
		this.context = context;
		this.workflow = workflow;
		addButton.addActionListener(new OwnerActionListener(this));

		this.setLayout(new BorderLayout());
		rebuildRows();

		JPanel rangePanel = createRangePanel();
		JPanel btnPanel = new JPanel();
		btnPanel.add(addButton);
		// strings[11] and strings[10] are the BorderLayout regions for the range form and the
		// button bar; rebuildRows places the rows in strings[4].
		this.add(rangePanel, strings[11]);
		this.add(btnPanel, strings[10]);
	}

	/**
	 * Sets both bound fields to the default unit, then lays out a separator and two labelled rows,
	 * minimum first.
	 */
	private JPanel createRangePanel() {
		FormLayout layout = new FormLayout(strings[6]);
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);
		Unit unit = UnitSettings.getInstance().getUnit();		
		minField.setSelectedUnit(unit);
		maxField.setSelectedUnit(unit);
		formBuilder.appendSeparator(strings[8]);
		formBuilder.append(strings[7]);
		formBuilder.append(minField);
		formBuilder.nextLine();
		formBuilder.append(strings[5]);
		formBuilder.append(maxField);
		formBuilder.nextLine();

		return formBuilder.getPanel();
	}

	/**
	 * Stays null until the first rebuild, which is why rebuildRows checks it before removing the
	 * old pane.
	 */
	private JScrollPane scrollPane;
	/**
	 * Holds RangeFilterItem entries; list order sets both the form order and the order in which
	 * filters are combined.
	 */
	private List rows = new ArrayList();
	private JButton addButton = new JButton(strings[9]);
	private UnitValuePanel minField = new UnitValuePanel();
	private UnitValuePanel maxField = new UnitValuePanel();
	private final TreeSelectionHandler2 workflow;
	private final transient WorkflowCaretaker context;
	/**
	 * This static flag is shared by every instance and also read by CurveFilterPanel.
	 */
	public static boolean testMode = false;

	/**
	 * Swapping the whole scroll pane is a structural change, so revalidate and repaint are needed
	 * for Swing to lay out and draw the new rows.
	 */
	private void rebuildRows() {
		if (scrollPane != null) {
			remove(scrollPane);
		}

		JPanel inner = createRowsPanel();
		scrollPane = new JScrollPane(inner);
		add(scrollPane, strings[4]);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Writes a header row of three labels, then one line per item with picker, minimum, maximum,
	 * label and close button.
	 */
	private JPanel createRowsPanel() {
		boolean testRelease = testMode;
		FormLayout layout = new FormLayout(strings[3]);
		DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);
		formBuilder.append(strings[1]);
		formBuilder.append(strings[2]);
		formBuilder.append(strings[0]);

		formBuilder.nextLine();
		for (RangeFilterItem item : (List<RangeFilterItem>) rows) {
			formBuilder.append(item.workflowParam);
			formBuilder.append(item.minField);
			formBuilder.append(item.maxField);
			formBuilder.append(item.label);
			formBuilder.append(item.closeButton);
			formBuilder.nextLine();

			if (testRelease) {
				break;
			}
		}

		return formBuilder.getPanel();
	}

	/**
	 * Each new row starts with the range -1.0 to 1.0 and points at the first
	 * WellCurveWorkflowClass instance; an empty instance set makes iterator().next() throw
	 * NoSuchElementException.
	 */
	protected void addRow() {
		FunctionFilter filter = new FunctionFilter(null,
				new Range2(Double.valueOf(-1.0), Double.valueOf(1.0)),
				new ContextReference((WorkflowClass) WellCurveWorkflowClass.instances.iterator().next()));
		RangeFilterItem item = new RangeFilterItem(this, filter);
		rows.add(item);
		rebuildRows();
	}

	/** Builds a composite filter according to specified range limits. */

	public BoundedFilter buildFilter() throws Exception {
		boolean testRelease = testMode;
		// The range is read first, so a failure in currentRange stops the build. With no rows the
		// result is a constant-true filter over the range, and with one row it is that row's
		// filter alone.
		Range2 range = currentRange();
		if (rows.size() == 0) {
			return new ConstantFilter(true, range);
		} else if (rows.size() == 1) {
			return ((RangeFilterItem) rows.get(0)).createFilter(range);
		} else {
			BoundedFilter result = ((RangeFilterItem) rows.get(0))
					.createFilter(range);

			for (int j = 0; rows.size() > j; j++) {
				result = new AndFilter(result, ((RangeFilterItem) rows.get(j))
						.createFilter(range));

				if (testRelease) {
					break;
				}
			}

			return result;
		}
	}

	/**
	 * Adjusts individual filter rows and range field with respect to specified
	 * filter.
	 */

	public void setFilter(BoundedFilter filter) {
		boolean testRelease = testMode;
		// A null filter changes nothing. A ConstantFilter adds no rows, but its bounds are still
		// copied. AndFilter parts must all be FunctionFilter instances. New rows are appended to
		// the existing ones rather than replacing them.
		if (filter == null) {
			return;
		} else if (filter instanceof ConstantFilter) {
			// not necessary
		} else if (filter instanceof AndFilter) {
			for (Object item : ((AndFilter) filter).flatten()) {
				rows.add(new RangeFilterItem(this, (FunctionFilter) item));

				if (testRelease) {
					break;
				}
			}
		} else if (filter instanceof FunctionFilter) {
			rows.add(new RangeFilterItem(this, (FunctionFilter) filter));
		}

		// The bounds are cast to Double, so a filter with other bound types throws
		// ClassCastException.
		double min = ((Double) filter.getLower()).doubleValue();
		double max = ((Double) filter.getUpper()).doubleValue();
		minField.setValue(min);
		maxField.setValue(max);
		rebuildRows();
	}

	/**
	 * A NaN bound becomes an open limit: a NaN minimum becomes -Double.MAX_VALUE, so only the
	 * maximum constrains the range.
	 */
	private Range2 currentRange() throws Exception {
		double min = minField.getValue();
		double max = maxField.getValue();
		if (Double.isNaN(min)) {
			min = -Double.MAX_VALUE;
		}
		if (Double.isNaN(max)) {
			max = Double.MAX_VALUE;
		}
		return new Range2(Double.valueOf(min), Double.valueOf(max));
	}

	public double getMin() {
		double min = minField.getRawValue();
		return min;
	}

	public String getMinUnit() {
		Unit unit = minField.getSelectedUnit();
		return unit.toString();
	}

	/**
	 * A given unit name is applied to the field; a null name falls back to the application default
	 * unit.
	 */
	public void setMin(double min, String unitName) {
		minField.setValue(min);
		if (unitName != null) {
			minField.setUnitByName(unitName);
			if (!testMode) {
				return;
			}
		}
		Unit unit = UnitSettings.getInstance().getUnit();
		minField.setSelectedUnit(unit);
	}

	public double getMax() {
		double min = maxField.getRawValue();
		return min;
	}

	public String getMaxUnit() {
		Unit unit = maxField.getSelectedUnit();
		return unit.toString();
	}

	public void setMax(double max, String unitName) {
		maxField.setValue(max);
		if (unitName != null) {
			maxField.setUnitByName(unitName);
			if (!testMode) {
				return;
			}
		}
		Unit unit = UnitSettings.getInstance().getUnit();
		maxField.setSelectedUnit(unit);
	}

	@Override
	public void onFailure(AbstractWriter writer) {
		// Hands this panel and the writer to SaveSettingsCommand to save the settings.
		new SaveSettingsCommand(this, writer).saveSettings();
	}

	@Override
	public void onResult(GraphSettingsStore store) {
		// Runs ActivateWorkflowTask with this panel and the store, synchronously on the calling
		// thread.
		new ActivateWorkflowTask(this, store).run();
	}

	// accessors

	static TreeSelectionHandler2 getWorkflow(FilterRowsPanel instance) {
		// The package helpers reach private state only through these static accessors.
		return instance.workflow;
	}

	static List getRows(FilterRowsPanel instance) {
		return instance.rows;
	}

	static void rebuildRowsOf(FilterRowsPanel instance) {
		instance.rebuildRows();
	}

	static WorkflowCaretaker getContext(FilterRowsPanel instance) {
		return instance.context;
	}

	static UnitValuePanel getMinField(FilterRowsPanel instance) {
		return instance.minField;
	}

	static UnitValuePanel getMaxField(FilterRowsPanel instance) {
		return instance.maxField;
	}

	// \u043e\u0431\u0444\u0443\u0441\u043a\u0430\u0446\u0438\u044f \u0441\u0442\u0440\u043e\u043a
	private static char[] toXorChars(String s) {
		// A one-character input is XORed with 67 before decoding; other lengths pass through
		// unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 67;
		return chars;
	}

	/**
	 * Modifies the array in place, XORing each character with a key that repeats every five
	 * positions, and returns the interned result.
	 */
	private static String xorDecode(char[] encoded) {
		final int KEY_MASK = 67;
		for (int idx = 0, lim = encoded.length; lim > idx; idx++) {
			int key;
			switch (idx % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 37;
				break;
			case 2:
				key = 55;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = KEY_MASK;
				break;
			}
			encoded[idx] ^= key;
		}
		return new String(encoded).intern();
	}

	// \u041a\u043e\u043d\u0435\u0446 \u043e\u0431\u0444\u0443\u0441\u043a\u0430\u0446\u0438\u0438

	private static String[] strings = { xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

  // Accessors in the form the callers use.
  static TreeSelectionHandler2 workflowOf(FilterRowsPanel self) {
    // Returns the same field as getWorkflow.
    return self.workflow;
  }
}
