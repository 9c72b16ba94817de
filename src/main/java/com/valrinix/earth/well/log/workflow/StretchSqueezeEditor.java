/*
 * Edits and builds a stretch-squeeze process. A table of curve rows, each a WorkflowPanel
 * selecting a well curve, sits above a form of depth-range rows kept in entries. buildFormPanel
 * rebuilds that form from entries on every call and wires the add and remove buttons to listeners
 * holding this editor. buildProcess combines the selected curves and the complete depth ranges
 * into a single StretchSqueezeProcess. handleEvent and handleMessage hand their work to
 * ProcessWriter and CurveBuildingStep.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

public class StretchSqueezeEditor extends AbstractWorkflow {
	/**
	 * Its rows are WorkflowPanels made by CurveEntryFactory from entryWorkflow. collectWorkflows
	 * reads these rows and setCurves replaces them.
	 */
	private final TableEditorPanel curveTable;

	private TreeSelectionHandler2 entryWorkflow;

	/**
	 * Holds DepthRangePair objects; both the form and buildProcess cast every element to that
	 * type.
	 */
	protected List entries = new ArrayList();

	/**
	 * Assigned only by getProcessDataEntryPanel, so getEntryPanel returns null before the first
	 * call.
	 */
	private JPanel entryPanel;

	/**
	 * Replaced on every buildFormPanel call, so getFormPanel returns the most recently built form.
	 */
	private JPanel formPanel;

	private static String[] strings = { decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")),
			decodeChars(encodeChars("")) };

	public StretchSqueezeEditor(final WorkflowCaretaker caretaker) {
		super(caretaker);
		// entryWorkflow must exist before the factory that creates rows from it, and the table is
		// built last around that factory.
		entryWorkflow = new TreeSelectionHandler2(caretaker, getParentWorkflow(),
				WellCurveWorkflowClass.instances);
		CurveEntryFactory entryFactory = new CurveEntryFactory(entryWorkflow);
		curveTable = new TableEditorPanel(entryFactory, true);
	}

	public Container getProcessDataEntryPanel() {
		// A new outer panel is built on every call. The curve table and a freshly built form are
		// placed at the BorderLayout positions named by strings 0 and 1.
		entryPanel = new JPanel(new BorderLayout());
		entryPanel.add(curveTable, strings[0]);
		entryPanel.add(buildFormPanel(), strings[1]);
		return entryPanel;
	}

	private JPanel buildFormPanel() {
		FormLayout layout = new FormLayout(strings[6]);
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);

		builder.appendSeparator(strings[4]);
		builder.append(strings[3]);
		builder.append(strings[5]);
		builder.append(strings[2]);
		final JButton addButton = new JButton(IconType.ADD.getImageIcon());
		final JToolBar addToolbar = new JToolBar();
		addToolbar.setFloatable(false);
		addToolbar.add(addButton);
		addButton.addActionListener(new AddRowListener(this));
		builder.append(addToolbar);

		// i is the position of each pair in entries, and it is handed to that row's remove
		// listener.
		int i = 0;
		for (Iterator it = entries.iterator(); it.hasNext();) {
			final DepthRangePair pair = (DepthRangePair) it.next();

			// Depth bounds are limited only by plus or minus Float.MAX_VALUE and come with length
			// units, while the weight field below accepts values from 0 upward.
			JPanel lowerDepthPanel = ComponentFactory.createFloatComboPanel(
					pair.lower, -Float.MAX_VALUE, Float.MAX_VALUE,
					2, true, GeophysicsUnits.lengthUnits);
			JPanel upperDepthPanel = ComponentFactory.createFloatComboPanel(
					pair.upper, -Float.MAX_VALUE, Float.MAX_VALUE,
					2, true, GeophysicsUnits.lengthUnits);
			JTextField weightField = ComponentFactory
					.createRangedFloatField(pair.weight, 0.0F,
							Float.MAX_VALUE, 2, true);
			weightField.setToolTipText(strings[7]);
			final JButton removeButton = new JButton(IconType.REMOVE
					.getImageIcon());
			final JToolBar removeToolbar = new JToolBar();
			removeToolbar.setFloatable(false);
			removeToolbar.add(removeButton);
			removeButton.addActionListener(new RemoveRowListener(this, i++));

			builder.append(lowerDepthPanel);
			builder.append(upperDepthPanel);
			builder.append(weightField);
			builder.append(removeToolbar);
			// When LogBlockingConfig.singleEntryMode is non-zero, only the first pair gets a row.
			if (LogBlockingConfig.singleEntryMode != 0)
				break;
		}

		formPanel = builder.getPanel();
		formPanel.setBorder(new EmptyBorder(0, 0, 10, 0));
		return formPanel;
	}

	public List buildProcess() throws ValidationException2 {
		List curves = collectWorkflows();
		List requests = new ArrayList();

		for (Iterator it = entries.iterator(); it.hasNext();) {
			DepthRangePair pair = (DepthRangePair) it.next();
			// Pairs that are not complete are left out without notice, so an empty request list
			// still yields a process.
			if (pair.isComplete())
				requests.add(pair);
			if (LogBlockingConfig.singleEntryMode != 0)
				break;
		}
		StretchSqueezeProcess process = new StretchSqueezeProcess(curves,
				requests);
		// The result is always a one-element list holding the single process.
		return Arrays.asList(new StretchSqueezeProcess[] { process });
	}

	private List collectWorkflows() {
		List entries = new ArrayList();
		// Rows with no selection are skipped, so the result can be shorter than the table or
		// empty.
		for (Iterator it = curveTable.getRows().iterator(); it.hasNext();) {
			WorkflowPanel panel = (WorkflowPanel) it.next();
			Locatable locatable = panel.getSelection();
			if (locatable != null)
				entries.add(locatable);
			if (LogBlockingConfig.singleEntryMode != 0)
				break;
		}
		return entries;
	}

	/**
	 * Copies the given WorkflowPanels into a new list before handing it to the table. Every
	 * element must be a WorkflowPanel, or the cast throws.
	 */
	public void setCurves(List list) {
		List entries = new ArrayList();
		for (Iterator it = list.iterator(); it.hasNext();) {
			WorkflowPanel panel = (WorkflowPanel) it.next();
			entries.add(panel);
			if (LogBlockingConfig.singleEntryMode != 0)
				break;
		}
		curveTable.setRows(entries);
	}

	public void handleEvent(AbstractWriter writer) {
		new ProcessWriter(this, writer).writeProcess();
	}

	public void handleMessage(GraphSettingsStore store) {
		new CurveBuildingStep(this, store).run();
	}

	/**
	 * The static accessors below expose private fields and helpers to other classes in this
	 * package.
	 */
	static JPanel getFormPanel(StretchSqueezeEditor editor) {
		return editor.formPanel;
	}

	static JPanel getEntryPanel(StretchSqueezeEditor editor) {
		return editor.entryPanel;
	}

	static JPanel buildFormPanelOf(StretchSqueezeEditor editor) {
		return editor.buildFormPanel();
	}

	static TreeSelectionHandler2 getEntryWorkflow(StretchSqueezeEditor editor) {
		return editor.entryWorkflow;
	}

	static List collectWorkflowsOf(StretchSqueezeEditor editor) {
		return editor.collectWorkflows();
	}

	static TableEditorPanel getCurveTable(StretchSqueezeEditor editor) {
		return editor.curveTable;
	}

	/**
	 * Only a one-character input is altered; longer arrays reach decodeChars unchanged.
	 */
	private static char[] encodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length ==  1)
			chars[0] = (char) (chars[0] ^ 118);
		return chars;
	}

	// XOR-decodes the characters of an embedded string constant.
	private static String decodeChars(char[] chars) {
		int len = chars.length;
		for (int i = 0; i < len; i++)
			chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 44 : i % 5 == 1 ? 57
					: i % 5 == 2 ? 122 : i % 5 == 3 ? 127 : 118));
		return new String(chars).intern();
	}
}
