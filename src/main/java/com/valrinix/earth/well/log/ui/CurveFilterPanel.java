/*
 * A Swing form that edits a LogCurveArithmetic and a top and bottom depth with units. A combo box
 * switches a CardLayout between two cards: a two-curve card (curve3, curve4) and a single-curve
 * card (curve1, curve2). getValue reads the selected combo item to decide which pickers feed the
 * result, and setValue does the reverse by choosing the card and then filling its pickers. The
 * depth fields can be read as raw numbers, as units, or as jscience Length values. The static
 * accessors let the package helpers CurveSummaryTask and CurveCardsTask reach the private widgets.
 */
package com.valrinix.earth.well.log.ui;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.earth.well.log.workflow.LogBlockingParameters;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.components.UnitSettings;
import com.valrinix.util.ui.components.UnitValuePanel;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.Unit;

public class CurveFilterPanel extends JPanel {
	/** Log curve filter ui control */

	private final JPanel cardPanel2 = new JPanel(new CardLayout());
	/**
	 * The combo items are the same two strings that key the cards in cardPanel2, so the selected
	 * item names its card; the static keys exist before any instance is built because class
	 * initialisation runs first.
	 */
	private final JComboBox modeCombo = new JComboBox(new String[] {
			cardPanel, cardName });
	private final JLabel firstLabel = new JLabel(strings[3]);
	private final JLabel secondLabel = new JLabel(strings[1]);
	/**
	 * Each picker is created by the workflow for a curve type; curve3 and curve4 sit on the first
	 * card, and curve1 and curve2 sit on the second.
	 */
	private final WorkflowPanel curve1;
	private final WorkflowPanel curve2;
	private final WorkflowPanel curve3;
	private final WorkflowPanel curve4;
	/**
	 * valueField1 holds the top depth and valueField2 the bottom, as the restore from params
	 * shows.
	 */
	private final UnitValuePanel valueField1 = new UnitValuePanel();
	private final UnitValuePanel valueField2 = new UnitValuePanel();
	private static final String cardPanel = xorDecode(toXorChars(""));
	private static final String cardName = xorDecode(toXorChars(""));

	public CurveFilterPanel(TreeSelectionHandler2 workflow) {
		this(workflow, null);
	}

	public CurveFilterPanel(TreeSelectionHandler2 workflow,
			LogBlockingParameters params) {
		// Takes a snapshot of the static flag shared with FilterRowsPanel for the selection branch
		// below.
		boolean testRelease = FilterRowsPanel.testMode;

		// evaluate

		LogBlockingConfig config = new LogBlockingConfig();
		config.setDelegate(workflow.getDescriptor());
		curve1 = workflow.createNode(WellCurveWorkflowClass.typeTau);
		curve2 = workflow.createNode(WellCurveWorkflowClass.typeEpsilon);
		curve3 = workflow.createNode(WellCurveWorkflowClass.typeEpsilon);
		curve4 = workflow.createNode(WellCurveWorkflowClass.typeAlpha);
		// Both depth fields start in the application default unit; saved params below replace both
		// the value and the unit.
		Unit unit = UnitSettings.getInstance().getUnit();
		valueField1.setSelectedUnit(unit);
		valueField2.setSelectedUnit(unit);

		JPanel panel1 = new JPanel(new GridLayout(2, 2));
		panel1.add(new JLabel(strings[4]));
		panel1.add(curve3);
		panel1.add(new JLabel(strings[8]));
		panel1.add(curve4);

		JPanel panel2 = new JPanel(new GridLayout(2, 2));
		panel2.add(new JLabel(strings[0]));
		panel2.add(curve1);
		panel2.add(new JLabel(strings[4]));
		panel2.add(curve2);

		// layout

		cardPanel2.add(panel1, cardPanel);
		cardPanel2.add(panel2, cardName);
		modeCombo.addItemListener(new CardSwitchListener(this));

		if (params != null) {
			valueField1.setValue(params.logTop);
			// Unit.valueOf parses the stored unit name back into a Unit object.
			valueField1.setSelectedUnit(Unit.valueOf(params.logTopUnit));
			valueField2.setValue(params.logBottom);
			valueField2.setSelectedUnit(Unit.valueOf(params.logBottomUnit));
		}

		JPanel topPanel = new JPanel(new GridLayout(2, 2));
		topPanel.add(firstLabel);
		topPanel.add(valueField1);
		topPanel.add(secondLabel);
		topPanel.add(valueField2);

		// The builder appends straight into this panel, in order: separator, combo, cards,
		// separator, depth fields.
		FormLayout pureFormLayout = new FormLayout(strings[7]);
		DefaultFormBuilder pureFormBuilder = new DefaultFormBuilder(
				pureFormLayout, this);

		pureFormBuilder.appendSeparator(strings[5]);
		pureFormBuilder.append(modeCombo);
		pureFormBuilder.append(cardPanel2);
		pureFormBuilder.appendSeparator(strings[2]);
		pureFormBuilder.append(topPanel);

		// A saved selection whose text contains the strings[6] marker restores the second card;
		// outside test mode the method returns at once, so the first-card selection below runs
		// only for other selections.
		if (params != null && params.logSelection != null) {
			if (params.logSelection.toString().contains(strings[6])) {
				modeCombo.setSelectedItem(cardName);
				if (!testRelease) {
					return;
				}
				Memento.counter++;
			}

			modeCombo.setSelectedItem(cardPanel);
		}
	}

	/**
	 * In the first card the result is binary, with curve4 as the first operand and curve3 (via
	 * selectedCurve) as the second. In any other card it uses curve1 as the single source. The
	 * selected item must not be null, because equals is called on it.
	 */
	public LogCurveArithmetic getValue() {
		// init

		Object mode = modeCombo.getSelectedItem();
		LogCurveArithmetic curve = new LogCurveArithmetic();

		// evaluate

		if (mode.equals(cardPanel)) {
			Locatable source2 = selectedCurve();
			Locatable source1 = firstCurve();
			curve.setOperands(source1, source2);
			if (!FilterRowsPanel.testMode) {
				return curve;
			}
		}

		Locatable source1 = secondCurve();
		curve.setSource(source1);
		return curve;
	}

	/**
	 * A binary curve selects the first card, puts rightOperand into curve3 and leftOperand into
	 * curve4, and stops early if leftOperand is null. Any other curve selects the second card and
	 * fills curve1 and curve2. Operands that are not ContextReference instances throw
	 * ClassCastException.
	 */
	public void setValue(LogCurveArithmetic curve) {
		// evaluate

		if (curve.isBinary()) {
			modeCombo.setSelectedItem(cardPanel);

			if (curve.rightOperand != null) {
				curve3.setSelectedTask(
						(ContextReference) curve.rightOperand);
			}

			if (curve.leftOperand == null)
				return;

			curve4.setSelectedTask(
					(ContextReference) curve.leftOperand);

			if (!FilterRowsPanel.testMode)
				return;
		}

		modeCombo.setSelectedItem(cardName);

		if (curve.singleSource != null) {
			curve1.setSelectedTask(
					(ContextReference) curve.singleSource);
		}

		if (curve.rightOperand != null) {
			curve2.setSelectedTask(
					(ContextReference) curve.rightOperand);
		}
	}

	/**
	 * Returns the number exactly as typed, with no unit conversion; pair it with getMinUnit.
	 */
	public double getMin() {
		double min = valueField1.getRawValue();
		return min;
	}

	/**
	 * Builds the Length from the raw value and the field's selected unit, so 12 with feet selected
	 * gives 12 ft.
	 */
	public Length getMinLength() {
		double min = getMin();
		Unit unit = getMinUnit();
		Length result = (Length) Length.valueOf(min, unit);
		return result;
	}

	public void setMin(double min) {
		valueField1.setValue(min);
	}

	/**
	 * Converting to the Length's own unit leaves its amount unchanged, so only the number is
	 * written; the field's selected unit stays as it was and must be set separately.
	 */
	public void setMinLength(Length minDepth) {
		Unit meter = minDepth.getUnit();
		double x = minDepth.to(meter).getAmount();

		valueField1.setValue(x);
	}

	public Unit getMinUnit() {
		Unit unit = valueField1.getSelectedUnit();
		return unit;
	}

	public void setMinUnit(String unitName) {
		valueField1.setUnitByName(unitName);
	}

	public Length getMaxLength() {
		double max = getMax();
		Unit unit = getMaxUnit();
		Length result = (Length) Length.valueOf(max, unit);
		return result;
	}

	public double getMax() {
		double max = valueField2.getRawValue();
		return max;
	}

	public void setMax(double max) {
		valueField2.setValue(max);
	}

	public void setMaxLength(Length maxDepth) {
		Unit meter = maxDepth.getUnit();
		double x = maxDepth.to(meter).getAmount();

		valueField2.setValue(x);
	}

	public Unit getMaxUnit() {
		Unit result = valueField2.getSelectedUnit();
		return result;
	}

	public void setMaxUnit(String unitName) {
		valueField2.setUnitByName(unitName);
	}

	/**
	 * Returns curve3's selection on the first card and curve2's on the second; it returns null if
	 * the combo holds neither key.
	 */
	private Locatable selectedCurve() {
		Locatable selection = null;
		Object mode = modeCombo.getSelectedItem();

		if (mode.equals(cardPanel)) {
			selection = curve3.getSelection();
		} else if (mode.equals(cardName)) {
			selection = curve2.getSelection();
		}

		return selection;
	}

	private Locatable firstCurve() {
		return curve4.getSelection();
	}

	private Locatable secondCurve() {
		return curve1.getSelection();
	}

	private boolean isFirstModeSelected() {
		Object mode = modeCombo.getSelectedItem();
		return mode.equals(cardPanel);
	}

	/**
	 * Delegates writing the panel's state to CurveSummaryTask.
	 */
	public void process(AbstractWriter job) {
		new CurveSummaryTask(this, job).write();
	}

	/**
	 * Delegates showing the curves to CurveCardsTask, which holds this panel and the settings
	 * store.
	 */
	public void apply(GraphSettingsStore store, WorkflowCaretaker service) {
		new CurveCardsTask(this, store).showCurves(service);
	}

	// accessors

	static JPanel getCardPanel(CurveFilterPanel instance) {
		return instance.cardPanel2;
	}

	/**
	 * getFirstCurve returns curve3 and getSecondCurve returns curve4, matching the first card's
	 * picker order.
	 */
	static WorkflowPanel getFirstCurve(CurveFilterPanel instance) {
		return instance.curve3;
	}

	static WorkflowPanel getSecondCurve(CurveFilterPanel instance) {
		return instance.curve4;
	}

	static WorkflowPanel getCurve1(CurveFilterPanel instance) {
		return instance.curve1;
	}

	static WorkflowPanel getCurve2(CurveFilterPanel instance) {
		return instance.curve2;
	}

	static JComboBox getModeCombo(CurveFilterPanel instance) {
		return instance.modeCombo;
	}

	static UnitValuePanel getValueField1(CurveFilterPanel instance) {
		return instance.valueField1;
	}

	static UnitValuePanel getValueField2(CurveFilterPanel instance) {
		return instance.valueField2;
	}

	static boolean isFirstMode(CurveFilterPanel instance) {
		return instance.isFirstModeSelected();
	}

	// \u043e\u0431\u0444\u0443\u0441\u043a\u0430\u0446\u0438\u044f \u0441\u0442\u0440\u043e\u043a
	private static char[] toXorChars(String s) {
		// A one-character input is XORed once with 127 before decoding; longer input passes
		// through unchanged.
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 127;
		return chars;
	}

	/**
	 * XORs each character in place with a key that cycles every five positions, so the argument
	 * array is modified. The result is interned, so equal outputs are the same String instance.
	 */
	private static String xorDecode(char[] encoded) {
		final int KEY_MASK = 127;
		for (int idx = 0, lim = encoded.length; lim > idx; idx++) {
			int key;
			switch (idx % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 89;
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
			xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
}
