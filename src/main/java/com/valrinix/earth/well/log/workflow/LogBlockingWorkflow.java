/*
 * Builds the panel for a log blocking process and turns it into one LogBlockingProcess. The panel
 * stacks a curve filter for the log and its depth range, a grid with a count field and an interval
 * with units, and a table of rows. Each row is a two-element list holding a tree selector and
 * either an aggregation combo box or a label. The constructor fills rows from saved parameters or
 * three default rows, rebuildLayout redraws the table from that list, and buildProcess,
 * getRowInputs and getRowSelections read it back. When LogBlockingConfig.singleEntryMode is
 * nonzero, the row loops stop after the first row.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.ui.CurveFilterPanel;
import com.valrinix.earth.well.log.ui.LogCurveArithmetic;
import com.valrinix.lib.math.AggregationType;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.components.UnitValuePanel;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowClass;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class LogBlockingWorkflow extends AbstractWorkflow {
	/**
	 * Each element is a List of exactly two components, with the selector at index 0 and the
	 * operation at index 1. Every reader casts on that shape, and list order is the order in which
	 * rows are drawn and built.
	 */
	@SuppressWarnings("unchecked")
	private List rows;

	private JPanel dataEntryPanel;

	private CurveFilterPanel logPanel;

	private final JPanel extraPanel = new JPanel();

	private final UnitValuePanel intervalField = new UnitValuePanel();

	/**
	 * The constructor overwrites this initial 20 with parameters.count, which is 0 for freshly
	 * created parameters.
	 */
	private final NumericTextField spinner = new NumericTextField(Integer.valueOf(
			20));

	private DefaultFormBuilder formBuilder;

	private JPanel rowPanel;

	/**
	 * Field initialisers run after super(workflow) returns and before the constructor body, so the
	 * caretaker and parent workflow are already set here; this handler creates every row selector
	 * tree.
	 */
	private final TreeSelectionHandler2 workflowContext = new TreeSelectionHandler2(
			getWorkflowCareTaker(), getParentWorkflow(),
			WellCurveWorkflowClass.instances);

	public LogBlockingWorkflow(final WorkflowCaretaker workflow) {
		// Fresh parameters have a null rowInputs, so this path always starts with the three
		// default rows.
		this(workflow, new LogBlockingParameters());
	}

	/**
	 * Creates the log blocking parameter panel from the given parameters.
	 * 
	 * @param workflow
	 * @param parameters
	 */
	public LogBlockingWorkflow(final WorkflowCaretaker workflow,
			final LogBlockingParameters parameters) {
		super(workflow);
		logPanel = new CurveFilterPanel(workflowContext, parameters);
		// count is an int field, so parameters that never set it show 0.
		spinner.setText(new Integer(parameters.count).toString());
		setInterval(parameters.interval);
		setIntervalUnit(parameters.intervalUnit);
		// Two by two grid: the count label and field on the first line, the interval label and
		// field on the second.
		JPanel epsilon = new JPanel(new GridLayout(2, 2));
		epsilon.add(new JLabel(strings[4]));
		epsilon.add(spinner);
		epsilon.add(new JLabel(strings[6]));
		epsilon.add(intervalField);
		rows = new ArrayList();

		//  Set up default rows.
		if (parameters.rowInputs == null) {
			//  Add epsilon row.
			List epsilon_row = new ArrayList<Component>();
			epsilon_row.add(workflowContext
					.createNode(WellCurveWorkflowClass.typeEpsilon));
			epsilon_row.add(new JComboBox(new Object[] { strings[2] }));
			rows.add(epsilon_row);
			// Add delta row.
			List delta_row = new ArrayList();
			delta_row.add(workflowContext
					.createNode(WellCurveWorkflowClass.typeDelta));
			// Only the first default row gets a combo; the delta and alpha rows get empty labels,
			// which is what hasLabelRow checks for.
			delta_row.add(new JLabel());
			rows.add(delta_row);
			// Add alpha row.
			List alpha_row = new ArrayList();
			alpha_row.add(workflowContext
					.createNode(WellCurveWorkflowClass.typeAlpha));
			alpha_row.add(new JLabel());
			rows.add(alpha_row);
			if (LogBlockingConfig.singleEntryMode != 0) {
				populateRows(parameters.rowInputs, parameters.rowNames);
			}
		} else {
			populateRows(parameters.rowInputs, parameters.rowNames);
		}

		// A null rowPanel makes rebuildLayout create the panel, and it must exist before it is
		// appended to the form below.
		rowPanel = null;
		rebuildLayout();

		JPanel buttonPanel = new JPanel();
		JButton lengthButton = new JButton(strings[7]);
		lengthButton.addActionListener(new LengthDialogAction(this));
		buttonPanel.add(lengthButton);

		FormLayout formLayout = new FormLayout(strings[3]);

		DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);

		// The form is built top to bottom: curve filter, separator with the count and interval
		// grid, separator with the row table, the extra panel, then a separator with the button
		// panel.
		builder.append(logPanel);
		builder.nextLine();

		builder.appendSeparator(strings[8]);
		builder.append(epsilon);

		builder.appendSeparator(strings[5]);
		builder.nextLine();

		// This panel object is placed once; later rebuilds refill it in place, so it must not be
		// replaced after this point.
		builder.append(rowPanel);
		builder.nextLine();
		builder.append(extraPanel);

		builder.appendSeparator();

		builder.append(buttonPanel);

		dataEntryPanel = builder.getPanel();

	}

	@Override
	public Container getProcessDataEntryPanel() {
		return dataEntryPanel;
	}

	/**
	 * @param row_inputs
	 * @param row_names
	 */
	private void populateRows(final List row_inputs, final List row_names) {
		int singleEntryMode = LogBlockingConfig.singleEntryMode;
		final int length = row_inputs.size();
		// Assertions run only when enabled; without them a shorter row_names fails inside the loop
		// with IndexOutOfBoundsException, and extra names are ignored.
		assert row_inputs.size() == row_names.size();
		// Loop through row options.
		for (int i = 0; i < length; i++) {
			final Locatable row_input = (Locatable) row_inputs.get(i);
			final String row_name = (String) row_names.get(i);

			// The labelled block lets break row skip tree creation once addRow has handled the
			// entry; in singleEntryMode that break is not taken, so a tree row is added too.
			row: {
				// Handle the simple row (no added items) case.
				if (row_input == null && !row_name.equals("")
						&& !row_name.equals(strings[2])) {
					addRow(row_name);
					if (singleEntryMode == 0) {
						break row;
					}
				}

				// Add a tree selection row with curve and operation.
				WorkflowPanel tree = null;

				// Create the appropriate root.
				WorkflowClass key = row_input == null ? null : row_input.getKey();

				// A saved input with a key rebuilds a tree for that workflow class; without a key
				// the tree starts from a plain root.
				if (key != null) {
					tree = workflowContext.createNode(key);
				} else {
					tree = workflowContext.createRoot();
				}

				// Select the item in the tree.
				if (row_input != null) {
					tree.setSelection(row_input.toReference());
				}

				JComponent operation = null;

				select: {
					// Just create the default comboBox.
					if (row_name.equals(strings[2])) {
						operation = new JComboBox(new Object[] { strings[2] });
						if (singleEntryMode == 0) {
							break select;
						}
					}
					// An empty name comes from a label row, since getRowSelections writes empty
					// text for any operation that is not a combo.
					if (row_name.equals("")) {
						operation = new JLabel();
						if (singleEntryMode == 0) {
							break select;
						}
					}
					// Any other name, including unknown text, becomes a full aggregation combo;
					// parseOperation falls back to ARITHMETIC when no constant matches.
					final AggregationType op_type = parseOperation(row_name);
					final JComboBox op_box = new JComboBox(AggregationType.values());
					op_box.setSelectedItem(op_type);
					operation = op_box;
				}

				final List row = new ArrayList();
				row.add(tree);
				row.add(operation);
				rows.add(row);
			}
			if (singleEntryMode != 0) {
				break;
			}
		}
	}

	/**
	 * Redraws the row table from rows. It clears rowPanel, or creates it on the first call, then
	 * adds a header line. It then adds one line per row with its selector and operation, plus a
	 * remove toolbar for each combo row. A label row registers its index with the toolbar of the
	 * nearest combo row above it.
	 */
	void rebuildLayout() {
		int singleEntryMode = LogBlockingConfig.singleEntryMode;
		if (rowPanel == null) {
			rowPanel = new JPanel();
			if (singleEntryMode !=0) {
				rowPanel.removeAll();
			}
		} else {
			rowPanel.removeAll();
		}

		FormLayout formLayout = new FormLayout(strings[11]);

		// Columns 1 and 3 form a group, so the selector and operation columns keep equal widths.
		formLayout.setColumnGroups(new int[][] { { 1, 3 } });
		// Handing rowPanel to the builder fills the panel that is already placed in the main form,
		// instead of making a new one.
		formBuilder = new DefaultFormBuilder(formLayout, rowPanel);

		JToolBar append = createAddToolBar();

		formBuilder.append(strings[13]);
		formBuilder.append(strings[12]);
		formBuilder.append(append);
		formBuilder.nextLine();
		// row_id counts combo and label rows alike, so it equals the row's index in rows.
		int row_id = 0;
		ToolBarRemover delete = null;
		for (final Iterator rowsIterator = rows.iterator(); rowsIterator
				.hasNext();) {
			List row = (List) rowsIterator.next();

			// Add trees.
			Component selector = (Component) row.get(0);
			Component operator = (Component) row.get(1);

			WorkflowPanel wflow = (WorkflowPanel) selector;

			// A selector with nothing chosen that has left its default state has its label reset
			// before it is shown.
			if (wflow.getSelection() == null && !wflow.isDefaultState()) {
				wflow.resetLabel();
			}

			formBuilder.append(selector);
			formBuilder.append(operator);
			// Add buttons alongside combos; label rows are registered with the toolbar of the row above.
			if (operator instanceof JComboBox) {
				delete = createRowToolBar();
				delete.addItem(row_id);
				formBuilder.append(delete);
				if (singleEntryMode !=0) {
					delete.addItem(row_id);
				}
			} else {
				delete.addItem(row_id);
			}

			formBuilder.nextLine();
			if (singleEntryMode !=0) {
				break;
			}
			row_id++;

		}

		// The panel may already be on screen, so it must be revalidated and repainted after its
		// children change.
		rowPanel.revalidate();
		rowPanel.repaint();
	}

	/**
	 * @return whether the second row holds a label instead of a combo box
	 */
	private boolean hasLabelRow() {
		// At least three rows are required, because buildProcess reads the epsilon, delta and
		// alpha rows at indexes 0 to 2 whenever this is true.
		return rows.size() >= 3 && (Component) ((List) rows.get(1)).get(1) instanceof JLabel;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List buildProcess() throws ValidationException2 {
		// Collects CurveSources from the rows, then wraps them with the count, interval and depth
		// range in a single LogBlockingProcess.
		List processList;
		int singleEntryMode = LogBlockingConfig.singleEntryMode;
		LogCurveArithmetic selection = logPanel.getValue();

		ArrayList curveSourceList = new ArrayList();
		final int size = rows.size();
		// Render CurveSources from the remaining tree inputs and comboBoxes.
		List locatable_list = new ArrayList();
		for (int i = 0; i < size; i++) {
			List row = (List) rows.get(i);
			WorkflowPanel tree = (WorkflowPanel) row.get(0);
			Locatable l = tree.getSelection();
			boolean activeLabelFlag = hasLabelRow();
			rowBlock: {
				// The first three rows are collected and combined once the third is reached.
				if (activeLabelFlag && i < 3) {
					locatable_list.add(l);
					if (i != 2) {
						break rowBlock;
					}
					// Worked case: the default rows put epsilon at 0, delta at 1 and alpha at 2,
					// so the pass with i equal to 2 yields three sources: epsilon with alpha,
					// delta with alpha, and alpha alone with ARITHMETIC.
					Locatable l_eps = (Locatable) locatable_list.get(0);
					Locatable l_dlt = (Locatable) locatable_list.get(1);
					Locatable l_alp = (Locatable) locatable_list.get(2);

					curveSourceList.add(new CurveSource(l_eps, l_alp));
					curveSourceList.add(new CurveSource(l_dlt, l_alp));
					curveSourceList.add(new CurveSource(l_alp, AggregationType.ARITHMETIC));
					// Outside singleEntryMode the first three rows stop here, so only rows from
					// index 3 on, or every row when there is no label row, reach the branch below.
					if (singleEntryMode == 0) {
						break rowBlock;
					}
				}

				// Just process if a tree is selected.
				if (l != null) {
					JComboBox sampling = (JComboBox) row.get(1);

					AggregationType sampling_type = (AggregationType) sampling
							.getSelectedItem();

					curveSourceList.add(new CurveSource(l, sampling_type));
				}
			}
			if (singleEntryMode != 0) {
				break;
			}
		}

		// NaN marks an unset value; each unset bound or interval is passed on as null rather than
		// as a Length.
		double log_top = logPanel.getMin();
		double log_bottom = logPanel.getMax();
		double interval = getInterval();

		Length top_measure = null;
		Length bottom_measure = null;
		Length interval_measure = null;

		if (!Double.isNaN(log_top)) {
			// The cast assumes the chosen unit is a length unit, so that the quantity created for
			// it is a Length.
			top_measure = (Length) Quantity.valueOf(log_top, getLogTopUnit());
		}
		if (!Double.isNaN(log_bottom)) {
			bottom_measure = (Length) Quantity.valueOf(log_bottom,
					getLogBottomUnit());
		}
		if (!Double.isNaN(interval)) {
			interval_measure = (Length) Quantity.valueOf(interval,
					getIntervalUnit());
		}

		// Instantiate the process.
		final LogBlockingProcess process = new LogBlockingProcess(getCount(),
				interval_measure, top_measure, bottom_measure, selection,
				curveSourceList);
		// Arrays.asList returns a fixed-size list holding this one process.
		processList = Arrays.asList(new LogBlockingProcess[] { process });

		return processList;
	}

	public LogBlockingProcessBuilderMemento createMemento()
			throws SerialisationException {
		return (LogBlockingProcessBuilderMemento) Memento.getForInstance(this,
				LogBlockingProcessBuilderMemento.class);
	}

	public int getCount() throws ValidationException2 {
		return spinner.getIntValue(strings[1]);
	}

	public void setCount(int epsilon) {
		spinner.setValue(epsilon);
	}

	public double getLogTop() {
		return logPanel.getMin();
	}

	public void setLogTop(double log_top) {
		logPanel.setMin(log_top);
	}

	public Unit getLogTopUnit() {
		return logPanel.getMinUnit();
	}

	public void setLogTopUnit(String log_top_name) {
		logPanel.setMinUnit(log_top_name);
	}

	public double getLogBottom() {
		return logPanel.getMax();
	}

	public void setLogBottom(double log_bottom) {
		logPanel.setMax(log_bottom);
	}

	public Unit getLogBottomUnit() {
		return logPanel.getMaxUnit();
	}

	public void setLogBottomUnit(String log_bottom_name) {
		logPanel.setMaxUnit(log_bottom_name);
	}

	/**
	 * buildProcess pairs this number with getIntervalUnit, so the two must be read together.
	 */
	public double getInterval() {
		return intervalField.getRawValue();
	}

	public void setInterval(double interval) {
		intervalField.setValue(interval);
	}

	public Unit getIntervalUnit() {
		return intervalField.getSelectedUnit();
	}

	public void setIntervalUnit(String interval_name) {
		intervalField.setUnitByName(interval_name);
	}

	public LogCurveArithmetic getLogSelection() {
		return logPanel.getValue();
	}

	public void setLogSelection(LogCurveArithmetic well_selection) {
		logPanel.setValue(well_selection);
	}

	/**
	 * Return an ArrayList of all WellNode inputs.
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List getRowInputs() {
		// Returns each row's selection in row order, with null where nothing is chosen; together
		// with getRowSelections it yields the parallel lists that populateRows reads back.
		int singleEntryMode = LogBlockingConfig.singleEntryMode;
		List row_list = new ArrayList();
		for (Iterator rowIterator = rows.iterator(); rowIterator.hasNext();) {
			List row = (List) rowIterator.next();
			Locatable row_cell = ((WorkflowPanel) row.get(0)).getSelection();
			row_list.add(row_cell);
			if (singleEntryMode != 0) {
				break;
			}
		}

		return row_list;
	}

	/**
	 * Return an ArrayList of all TreeSelectionHandler inputs.
	 */
	@SuppressWarnings("unchecked")
	private List getRowComponents() {
		// Lists the selector panel of each row, in row order.
		int singleEntryMode = LogBlockingConfig.singleEntryMode;
		List row_list = new ArrayList();

		for (Iterator rowIterator = rows.iterator(); rowIterator.hasNext();) {
			List row = (List) rowIterator.next();
			WorkflowPanel row_cell = (WorkflowPanel) row.get(0);
			row_list.add(row_cell);
			if (singleEntryMode != 0) {
				break;
			}
		}

		return row_list;
	}

	/**
	 * Return an ArrayList of all JComboBox inputs.
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List getRowSelections() {
		// Combo rows give their selected item's text and label rows give an empty string, which
		// populateRows turns back into a label.
		int singleEntryMode = LogBlockingConfig.singleEntryMode;
		List row_list = new ArrayList();
		for (Iterator rowIterator = rows.iterator(); rowIterator.hasNext();) {
			List row = (List) rowIterator.next();
			String selection = "";
			Component operation = (Component) row.get(1);
			if (operation instanceof JComboBox) {
				selection = ((JComboBox) operation).getSelectedItem()
						.toString();
			}
			row_list.add(selection);
			if (singleEntryMode != 0) {
				break;
			}
		}

		return row_list;
	}

	/**
	 * Returns a toolBar which contains a cancel button which will remove the
	 * associated row from the Pane.
	 * 
	 * @return
	 */
	private ToolBarRemover createRowToolBar() {
		// Setup button.
		ToolBarRemover p = new ToolBarRemover(this);
		// The listener holds this toolbar, so a click acts on whichever row indexes rebuildLayout
		// registered on it.
		RowCancelListener rclsnr = new RowCancelListener(this, p);
		ToolAction action = ToolAction.createAction(
				IconType.CANCEL_SMALL.getImageIcon(),
				strings[10], rclsnr);
		final JButton cancel = new JButton(action);
		// A non-floatable toolbar cannot be dragged out of its table cell.
		p.setFloatable(false);
		p.add(cancel);
		return p;
	}

	/**
	 * Returns a toolBar which contains an add button which will append a new
	 * row to the Pane.
	 * 
	 * @return
	 */
	private JToolBar createAddToolBar() {
		// Setup button.
		JToolBar p = new JToolBar();
		AddRowListener2 rclsnr = new AddRowListener2(this);
		ToolAction action = ToolAction.createAction(IconType.ADD
				.getImageIcon(),strings[9], rclsnr);
		final JButton add = new JButton(action);
		p.setFloatable(false);
		p.add(add);
		return p;
	}

	/**
	 * Add a new row-option to the rows collection with default value op_type.
	 * 
	 * @param op_name
	 */
	void addRow(String op_name) {
		// Each new row gets a fresh root selector and the full aggregation combo; an empty op_name
		// leaves the combo's first constant selected.
		WorkflowPanel selector = workflowContext.addRoot();
		// Make combo box with default op_type.
		JComboBox operation = new JComboBox(AggregationType.values());
		if (!op_name.equals("")) {
			operation.setSelectedItem(parseOperation(op_name));
		}
		List row = new ArrayList();
		row.add(selector);
		row.add(operation);
		rows.add(row);
	}

	/**
	 * Converts a string into an op_type, defaulting to ARITHMETIC.
	 * 
	 * @param operation_name
	 * @return
	 */
	private AggregationType parseOperation(String operation_name) {
		// Matches the name against each constant's toString exactly, case included, so unknown
		// text stays ARITHMETIC. In singleEntryMode only the first constant is tried.
		int singleEntryMode = LogBlockingConfig.singleEntryMode;
		AggregationType op_type = AggregationType.ARITHMETIC;

		loop: for (int j = 0; j < AggregationType.values().length; j++) {
			AggregationType type = AggregationType.values()[j];
			if (operation_name.equals(type.toString())) {
				op_type = type;
				break loop;
			}
			if (singleEntryMode != 0) {
				break;
			}
		}

		return op_type;
	}

	@Override
	public void handleEvent(final AbstractWriter writer) {
		// The export task is handed this workflow and the writer, and execute() starts it.
		LogExportTask task = new LogExportTask(LogBlockingWorkflow.this,writer);
		task.execute();
	}

	@Override
	public void handleMessage(final GraphSettingsStore metricGraph) {
		// The step is started with a direct run() call, so it executes on the calling thread.
		CurveLoadingStep step = new CurveLoadingStep(this, metricGraph);
		step.run();
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		// Standalone preview: builds the panel from default parameters and shows it in a frame
		// that exits the JVM when closed.
		WorkflowCaretaker workflow = new WorkflowCaretaker();
		LogBlockingParameters parms = new LogBlockingParameters();

		final LogBlockingWorkflow panel = new LogBlockingWorkflow(workflow, parms);
		Container processPanel = panel.getProcessDataEntryPanel();

		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setTitle(strings[0]);
		frame.getContentPane().add(processPanel);
		frame.pack();
		// setSize after pack replaces the packed size with a fixed 800 by 200.
		frame.setSize(800, 200);
		frame.setVisible(true);
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	}
	/**
	 * Title, label, layout and message texts used by index throughout the class; each is decoded
	 * once, when the class is initialised.
	 */
	private static String[] strings = {

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),

		decodeString(toCharArrayKeyed("")),};

	/**
	 * Package-level static hooks give other classes in this package access to private state and
	 * steps. getRows returns the live list, so changes made through it alter the table.
	 */
	static boolean checkLabelRow(LogBlockingWorkflow result) {
		return result.hasLabelRow();
	}

	static List getRows(LogBlockingWorkflow result) {
		return result.rows;
	}

	static TreeSelectionHandler2 getWorkflowContext(LogBlockingWorkflow result) {
		return result.workflowContext;
	}

	static CurveFilterPanel getLogPanel(LogBlockingWorkflow result) {
		return result.logPanel;
	}

	static UnitValuePanel getIntervalFieldOf(LogBlockingWorkflow result) {
		return result.intervalField;
	}

	static void populateRowsOf(LogBlockingWorkflow result, List rowInputs, List rowNames) {
		result.populateRows(rowInputs, rowNames);
	}

	static void rebuildLayoutOf(LogBlockingWorkflow result) {
		result.rebuildLayout();
	}

	/**
	 * Only a one-character input gets this extra XOR with 0x2C; inputs of any other length pass
	 * through unchanged.
	 */
	private static char[] toCharArrayKeyed(String s) {
		char a[] = s.toCharArray();
		int length = a.length;
		if (length == 1)
			a[0] = (char) (a[0] ^ 0x2C);

		return a;

	}

	private static String decodeString(char a[]) {
		int length = a.length;

		for (int i = 0; length > i; i++) {
			// Each char is XORed in place with one of five key characters, chosen by its index
			// modulo 5; the resulting String is interned.
			a[i] ^= (i % 5 == 0) ? '6' : (i % 5 == 1) ? '3' : (i % 5 == 2) ? '7'
					: (i % 5 == 3) ? 'W' : ',';

		}

		return new String(a).intern();
	}

}
