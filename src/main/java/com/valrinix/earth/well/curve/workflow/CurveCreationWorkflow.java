/*
 * Wraps a WellCurvePanel bound to a tree selection handler over the well-curve workflow classes,
 * and turns that panel's title, label, unit, class and expression function into a single
 * CurveCreationProcess. The constructor builds the panel once, so buildProcess and
 * getProcessDataEntryPanel both read and show the same model object. handleEvent and handleMessage
 * hand this workflow, with the given writer or settings store, to HeaderInfo and
 * StructuralHorizonSourceBuilderConstantValue. getMemento snapshots the workflow through
 * Memento.getForInstance.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.WellCurvePanel;
import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.jscience.physics.units.Unit;

public class CurveCreationWorkflow extends AbstractWorkflow {

	WellCurvePanel model;

	public CurveCreationWorkflow(WorkflowCaretaker wfc) {
		super(wfc);
		// The handler gets the caretaker and parent workflow read after super(wfc), plus the
		// shared list of curve classes, and the panel is built around it so its selection comes
		// from that list.
		TreeSelectionHandler2 sh = new TreeSelectionHandler2(
				getWorkflowCareTaker(), getParentWorkflow(),
				WellCurveWorkflowClass.instances);

		model = new WellCurvePanel(sh);
	}

	/**
	 * Every value is read from the panel at call time, so edits made after an earlier call show up
	 * here. Arrays.asList yields a fixed-size list of one element, so callers cannot add further
	 * processes to it.
	 */
	@Override
	public List buildProcess() throws com.valrinix.util.ValidationException2 {
		String title = model.getTitleText();
		String label = model.getLabel();
		Unit unit = model.getUnit();
		WellCurveWorkflowClass clazz = model.getWorkflowClass();
		ExpressionFunction function = model.toFunction();

		CurveCreationProcess process0 = new CurveCreationProcess(title, label,
				unit, clazz,
				function);

		return Arrays.asList(process0);
	}

	@Override
	public Container getProcessDataEntryPanel() {
		// A new wrapper is made on each call but holds the same model component. A Swing component
		// has one parent, so adding it here removes it from any wrapper returned earlier.
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		p.add(model, strings[0]);
		return p;
	}

	@Override
	public void processClosing() {
	}

	public CurveCreationProcessBuilderMemento getBuilderMemento()
			throws SerialisationException {
		// getForInstance's result is cast, so a memento of another type would fail here with
		// ClassCastException.
		CurveCreationProcessBuilderMemento result = (CurveCreationProcessBuilderMemento) Memento
				.getForInstance(this,
						CurveCreationProcessBuilderMemento.class);
		return result;
	}

	@Override
	public void handleEvent(AbstractWriter wec) {
		HeaderInfo file = new HeaderInfo(this, wec);
		file.write();
	}

	@Override
	public void handleMessage(GraphSettingsStore orl) {
		StructuralHorizonSourceBuilderConstantValue chooser = new StructuralHorizonSourceBuilderConstantValue(
				this, orl);
		chooser.execute();
	}

	/**
	 * Delegates so the stored memento is always the CurveCreationProcessBuilderMemento type.
	 */
	@Override
	public Memento getMemento() throws SerialisationException {
		return getBuilderMemento();
	}

	/**
	 * The layout constraint used in getProcessDataEntryPanel, built once at class load by passing
	 * a literal through toXorChars and decodeStrings.
	 */
	private static String[] strings = { decodeStrings(toXorChars("")) };

	/**
	 * Only a one-character input is changed, by XOR with 0x5a; an empty or longer input comes back
	 * as its plain char array.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x5a;
		return chars;
	}

	/**
	 * Each character is XORed in place with one of five keys picked by its index modulo 5; for
	 * example index 7 gives 7 % 5 = 2, so key 123. The input array itself is overwritten, and the
	 * result is interned so equal results share one String.
	 */
	private static String decodeStrings(char[] chars) {
		int n = chars.length;
		char[] copy = chars;
		for (int i = 0; i < n; i++) {
			char[] target = copy;
			int index = i;
			char c = target[index];
			int key;
			switch (i % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 75;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 90;
			}
			target[index] = (char) (c ^ key);
		}
		return new String(copy).intern();
	}
}
