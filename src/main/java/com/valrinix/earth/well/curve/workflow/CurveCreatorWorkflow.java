/*
 * Builds a Swing form for defining a well curve from hand-entered points and turns its state into
 * one curve process. createMainPanel stacks three sub-panels, for mode choice, curve type and
 * unit, and the point list, and keeps their widgets in fields. collectParameters reads those
 * widgets into a WorkflowState, and buildProcess turns that into a ConvertCurveProcess or a
 * LinearCurveProcess depending on which radio button is selected. Listener classes call back
 * through the static refreshSummary, refreshPoints and parseFieldValue helpers, and a
 * WorkflowState given to setSavedParams before the panels are built pre-fills the widgets.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.curve.ui.UnitComboBox;
import com.valrinix.experimental.interpolation.CurveFactory2;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.IconType;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.geom.Point2D;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField.AbstractFormatter;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;

import org.jscience.physics.units.Unit;

public class CurveCreatorWorkflow extends AbstractWorkflow {
	JPanel mainPanel;

	JPanel wellPanel;
	JPanel curvePanel;
	JPanel processPanel;

	JRadioButton wellRadio;
	JRadioButton curveRadio;

	JComboBox wellNameCombo;
	JComboBox curveNameCombo;

	JTextPane descriptionPane;
	JComboBox curveTypeCombo;
	JComboBox unitCombo;
	UnitComboBox unitSelector;
	JLabel summaryLabel;

	/**
	 * Curve points, one per row; the list is passed into WorkflowState by reference, so it is not
	 * copied when parameters are collected.
	 */
	List<Point2D> points;

	/**
	 * Read only while the panels are being built, so it must be set through setSavedParams before
	 * createMainPanel to have any effect.
	 */
	WorkflowState savedParams = null;

	public CurveCreatorWorkflow(WorkflowCaretaker wfc) {
		super(wfc);
	}

	/**
	 * The curve class, both units and the coordinate arrays are resolved before the mode is
	 * checked, so they are computed even when validation then throws. The wellRadio branch needs
	 * an InterpolationMode name and the curveRadio branch a CurveFunction name; a blank name, or
	 * neither radio selected, throws ValidationException2 with a message from strings.
	 */
	@Override
	public List buildProcess() throws ValidationException2 {
		List process = new ArrayList();

		WorkflowState cm = collectParameters();

		PointDataInputProcess p0 = null;

		WellCurveWorkflowClass class1 = WellCurveWorkflowClass
				.byName(cm.description);
		// Only length units are searched, so a format text matching no length unit leaves
		// inputUnit null.
		Unit inputUnit = findUnit(cm.format);
		Unit outputUnit = Unit.valueOf(cm.unit);
		// Both arrays follow the point order, so xValues[i] and yValues[i] are the coordinates of
		// the same point.
		double[] xValues = extractX(cm.items);
		double[] yValues = extractY(cm.items);

		if (cm.active) {

			if ((cm.name == null) || (cm.name.trim().equals(""))) {
				throw new ValidationException2(strings[3]);
			}

			// The stored name is the toString text of the selected combo item, so this lookup
			// relies on that text matching the constant's name.
			InterpolationMode im = InterpolationMode.valueOf(cm.name);
			FunctionFactories ff = im.create();
			p0 = new ConvertCurveProcess(class1, cm.title, inputUnit,
					outputUnit, xValues, yValues, ff, cm.name);

		} else if (cm.saved) {
			if ((cm.path == null) || (cm.path.trim().equals(""))) {
				throw new ValidationException2(strings[2]);
			}

			CurveFunction cf = CurveFunction.valueOf(cm.path);
			CurveFactory2 cf2 = cf.create();

			p0 = new LinearCurveProcess(class1, cm.title, inputUnit, outputUnit,
					xValues, yValues, cf2, cm.path);
		} else {
			throw new com.valrinix.util.ValidationException2(strings[1]);
		}

		process.add(p0);
		return process;

	}

	public CurveCreatorProcessBuilderMemento getBuilderMemento()
			throws SerialisationException {
		CurveCreatorProcessBuilderMemento cmpbm = (CurveCreatorProcessBuilderMemento) Memento
				.getForInstance(this,
						CurveCreatorProcessBuilderMemento.class);
		return cmpbm;
	}

	@Override
	public Container getProcessDataEntryPanel() {
		return createMainPanel();
	}

	/**
	 * points is reset to an empty list first, so earlier points are dropped unless saved items
	 * replace them. The curve-type panel must be built before the points panel, because
	 * createPointsPanel calls updateSummary, which reads curveTypeCombo and unitCombo.
	 */
	public JPanel createMainPanel() {
		points = new ArrayList();
		mainPanel = new JPanel();
		// Insets of 10 top, 5 left, 10 bottom and 0 right pixels.
		mainPanel.setBorder(new EmptyBorder(10, 5, 10, 0));

		FormLayout layout = new FormLayout(strings[8]);
		mainPanel.setLayout(layout);

		DefaultFormBuilder builder = new DefaultFormBuilder(layout, mainPanel);

		wellPanel = createModePanel();
		curvePanel = createCurveTypePanel();
		processPanel = createPointsPanel();

		builder.append(wellPanel);
		builder.append(curvePanel);
		builder.append(processPanel);

		return mainPanel;
	}

	/**
	 * Must run after createMainPanel, as it reads the widgets that method creates. Each combo's
	 * selection is stored as its toString text, or as an empty string when nothing is selected;
	 * when WellCurveWorkflowClass.stopFlag is nonzero every combo-derived field is set to empty
	 * too.
	 */
	public WorkflowState collectParameters() {
		boolean check = WellCurveWorkflowClass.stopFlag != 0;	
		
		WorkflowState cm = new WorkflowState();

		cm.active = wellRadio.isSelected();
		cm.saved = curveRadio.isSelected();

		Object value = wellNameCombo.getSelectedItem();

		if (value != null) {
			cm.name = value.toString();
			if(check) {
				cm.name = "";
			}
		} else {
			cm.name = "";
		}

		value = curveNameCombo.getSelectedItem();

		if (value != null) {
			cm.path = value.toString();
			if(check) {
				cm.path = "";
			}
		} else {
			cm.path = "";
		}

		cm.title = descriptionPane.getText();

		value = curveTypeCombo.getSelectedItem();

		if (value != null) {
			cm.description = value.toString();
			if(check) {
				cm.description = "";
			}
		} else {
			cm.description = "";
		}

		value = unitCombo.getSelectedItem();

		if (value != null) {
			cm.unit = value.toString();
			if(check) {
				cm.unit = "";
			}
		} else {
			cm.unit = "";
		}

		value = unitSelector.getSelectedItem();

		if (value != null) {
			cm.format = value.toString();
			if(check) {
				cm.format = "";
			}
		} else {
			cm.format = "";
		}

        cm.items = points;
        
		return cm;
	}

	public void setSavedParams(WorkflowState savedParams) {
		this.savedParams = savedParams;
	}

	/**
	 * The radio buttons share a ButtonGroup, so at most one is selected, and one RadioModeListener
	 * serves both. With saved parameters the selection and the enabled state of each combo follow
	 * the saved active and saved flags; a name not found gives index -1, which clears that combo's
	 * selection.
	 */
	private JPanel createModePanel() {
		JPanel p = new JPanel();

		FormLayout layout = new FormLayout(strings[12]);
		p.setLayout(layout);

		DefaultFormBuilder builder = new DefaultFormBuilder(layout, p);

		wellRadio = new JRadioButton(strings[11]);

		curveRadio = new JRadioButton(strings[13]);

		ButtonGroup group = new ButtonGroup();
		group.add(wellRadio);
		group.add(curveRadio);

		RadioModeListener l = new RadioModeListener(this);

		wellRadio.addActionListener(l);
		curveRadio.addActionListener(l);

		wellNameCombo = ComboBinder.bind(new JComboBox(InterpolationMode
				.values()));
		curveNameCombo = ComboBinder.bind(new JComboBox(CurveFunction.values()));

		if (savedParams == null) {
			wellRadio.setSelected(true);
			wellRadio.setSelected(false);
			wellNameCombo.setEnabled(true);
			curveNameCombo.setEnabled(false);
		}
		if (savedParams != null || WellCurveWorkflowClass.stopFlag != 0) {
			wellRadio.setSelected(savedParams.active);
			curveRadio.setSelected(savedParams.saved);
			wellNameCombo.setSelectedIndex(indexOfItem(savedParams.name,
					wellNameCombo));
			curveNameCombo.setSelectedIndex(indexOfItem(savedParams.path,
					curveNameCombo));

			wellNameCombo.setEnabled(savedParams.active);
			curveNameCombo.setEnabled(savedParams.saved);
		}

		builder.append(wellRadio);
		builder.append(wellNameCombo);

		builder.append(curveRadio);
		builder.append(curveNameCombo);

		return p;
	}

	/**
	 * Listeners are attached before saved values are restored, so restoring a selection can notify
	 * BuilderActionListener and BuilderRefreshListener.
	 */
	private JPanel createCurveTypePanel() {
		JPanel p = new JPanel();

		FormLayout layout = new FormLayout(strings[12]);
		p.setLayout(layout);

		DefaultFormBuilder builder = new DefaultFormBuilder(layout, p);

		builder.appendSeparator(strings[17]);
		builder.nextLine();

		// строка №1
		JLabel label0 = new JLabel();
		label0.setText(strings[15]);

		descriptionPane = new JTextPane();

		// строка №2
		JLabel label1 = new JLabel();
		label1.setText(strings[14]);

		curveTypeCombo = ComboBinder.bind(new JComboBox(
				WellCurveWorkflowClass.instances.toArray()));

		// строка №3
		JLabel label2 = new JLabel();
		label2.setText(strings[16]);

		// This combo offers all units from NumberFormatter2, whereas the point unit selector
		// offers only length units.
		unitCombo = createUnitSelector();

		curveTypeCombo.addActionListener(new BuilderActionListener(this));
		unitCombo.addActionListener(new BuilderRefreshListener(this));

		if (savedParams != null) {
			descriptionPane.setText(savedParams.title);
			curveTypeCombo.setSelectedIndex(indexOfItem(
					savedParams.description, curveTypeCombo));
			unitCombo.setSelectedIndex(indexOfItem(savedParams.unit, unitCombo));
		}

		builder.append(label0);
		builder.append(descriptionPane);

		builder.append(label1);
		builder.append(curveTypeCombo);

		builder.append(label2);
		builder.append(unitCombo);

		return p;
	}

	/**
	 * When processPanel exists it is cleared and refilled in place, which is how
	 * refreshPointsPanel redraws the panel already placed in mainPanel; on the first call a new
	 * panel is made and returned for createMainPanel to store. Each point gets a row with an x
	 * field, a y field and a remove button, all given the row index i.
	 */
	private JPanel createPointsPanel() {
		boolean check = WellCurveWorkflowClass.stopFlag != 0;
		
		JPanel p = processPanel;

		if (p == null) {
			p = new JPanel();
			if(check) {
				p.removeAll();
			}
		} else {
			p.removeAll();
		}

		FormLayout layout = new FormLayout(strings[6]);
		p.setLayout(layout);

		DefaultFormBuilder builder = new DefaultFormBuilder(layout, p);

		JPanel inner = new JPanel(new BorderLayout());

		FormLayout layout2 = new FormLayout(strings[5]);
		inner.setLayout(layout2);

		DefaultFormBuilder b2 = new DefaultFormBuilder(layout2, inner);

		// label
		JLabel label = new JLabel();
		label.setText(strings[4]);
		unitSelector = new UnitComboBox(GeophysicsUnits.lengthUnits);

		b2.append(label);
		b2.append(unitSelector);

		summaryLabel = new JLabel();

		JButton addButton = new JButton(IconType.ADD.getImageIcon());
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);

		toolBar.add(addButton);

		addButton.addActionListener(new AddPointListener(this));

		if (savedParams != null) {
			unitSelector.setSelectedIndex(indexOfItem(savedParams.format,
					unitSelector));
		}

		updateSummary();

		builder.appendSeparator(strings[7]);
		builder.nextLine();

		builder.append(inner);
		builder.append(summaryLabel);
		builder.append(toolBar);

		// points then refers to the same list as savedParams.items, so a change made to points is
		// a change to the saved list as well.
		if (savedParams != null) {
			if (savedParams.items != null) {
				points = savedParams.items;
			}
		}

		for (int i = 0, n = points.size(); i < n; i++) {
			Point2D pt = (Point2D) points.get(i);

			NumericTextField fier0 = NumericTextField.createIntField(3, true);
			NumericTextField fier1 = NumericTextField.createIntField(3, true);
			
			double xValue = pt.getX();
			double yValue = pt.getY();

			// A NaN coordinate leaves its field blank, matching parseFieldValue, which turns blank
			// text back into NaN.
			if (!(Double.isNaN(xValue))) {
				fier0.setText(new Double(xValue).toString());
			}
			if (!(Double.isNaN(yValue))) {
				fier1.setText(new Double(yValue).toString());
			}
			// Row indices are fixed when the row is built, so after a point is added or removed
			// the panel must be rebuilt for them to match the list again.
			fier0.addValueListener(new PointXListener(this, fier0, i));
			fier1.addValueListener(new PointYSync(this, fier1, i));

			JButton delButton = new JButton(IconType.REMOVE.getImageIcon());
			JToolBar toolBarPane = new JToolBar();
			toolBarPane.setFloatable(false);
			toolBarPane.add(delButton);
			delButton.addActionListener(new RemovePointListener(this, i));

			builder.append(fier0);
			builder.append(fier1);
			builder.append(toolBarPane);
			
			if(check) {
				break;
			}
		}

		return p;
	}

	/**
	 * Needs processPanel to exist already, since createPointsPanel refills it and its return value
	 * is ignored here; revalidate and repaint then make Swing lay out and draw the new rows.
	 */
	private void refreshPointsPanel() {
		createPointsPanel();
		processPanel.revalidate();
		processPanel.repaint();
	}

	private UnitComboBox createUnitSelector() {
		UnitComboBox ucb = new UnitComboBox(NumberFormatter2.getAllUnits());
		return ucb;
	}

	/**
	 * Returns before the points panel has created summaryLabel or when no curve type is selected.
	 * With no unit it shows the class name alone, otherwise the class name, the strings[0]
	 * separator and the unit text.
	 */
	private void updateSummary() {
		if (summaryLabel == null)
			return;
		WellCurveWorkflowClass type = (WellCurveWorkflowClass) curveTypeCombo
				.getSelectedItem();
		
		if (type == null)
			return;
		String result0 = type.getClassName();
		Unit unit = (Unit) unitCombo.getSelectedItem();
		
		if (unit == null) {
			summaryLabel.setText(result0);
			return;
		}
		String result1 = unit.toString();
		String summary = result0 + strings[0] + result1;

		summaryLabel.setText(summary);
	}

	/**
	 * Uses the field's own formatter, so the accepted text follows that field's format. Blank
	 * text, such as "  " trimmed to "", and text the formatter rejects both give NaN.
	 */
	private double parseFieldValue(NumericTextField tf) {
		double d = Double.NaN;
		String s = tf.getText().trim();

		if (s.equals("")) {
			return Double.NaN;
		}
		AbstractFormatter formatter = tf.getFormatter();

		try {
			Object obj = formatter.stringToValue(s);
			Number number = (Number) obj;
			d = number.doubleValue();
			return d;

		} catch (ParseException e) {
			return Double.NaN;
		}

	}

	/**
	 * Compares each item's toString with name and returns the first matching index, or -1 when
	 * none match; a null name matches nothing because equals(null) is false.
	 */
	private int indexOfItem(String name, JComboBox cb) {
		int index = -1;
		boolean check = WellCurveWorkflowClass.stopFlag != 0;
		
		for (int i = 0, n = cb.getItemCount(); i < n; i++) {
			Object item = cb.getItemAt(i);
			if (item.toString().equals(name)) {
				index = i;
				break;
			}
			if(check) {
				break;
			}
		}
		return index;
	}

	/**
	 * Returns the first length unit whose text equals name, or null when none does.
	 */
	private Unit findUnit(String name) {
		Unit unit = null;
		boolean check = WellCurveWorkflowClass.stopFlag != 0;
		
		for (Unit u : (Vector<Unit>) GeophysicsUnits.lengthUnits) {

			if (u.toString().equals(name)) {
				unit = u;
				break;
			}	
			if(check) {
				break;
			}		
		}
		return unit;
	}

	/**
	 * The array has one slot per point, so an empty list gives an empty array.
	 */
	private double[] extractX(List list) {
		boolean check = WellCurveWorkflowClass.stopFlag != 0;
		
		int length = list.size();
		double[] result = new double[length];

		for (int i = 0; i < length; i++) {
			Point2D pt = (Point2D) list.get(i);
			double value = pt.getX();
			result[i] = value;
			if(check) {
				break;
			}
		}

		return result;
	}

	private double[] extractY(List list) {
		boolean check = WellCurveWorkflowClass.stopFlag != 0;
		
		int length = list.size();
		double[] result = new double[length];

		for (int i = 0; i < length; i++) {
			Point2D pt = (Point2D) list.get(i);
			double value = pt.getY();
			result[i] = value;
			if(check) {
				break;
			}
		}

		return result;
	}

	@Override
	public void handleEvent(AbstractWriter writer) {
		AnalysisResult file = new AnalysisResult(this, writer);
		file.read();
	}

	@Override
	public void handleMessage(GraphSettingsStore orl) {
		StructuralHorizonSourceBuilderILCLFile builder = new StructuralHorizonSourceBuilderILCLFile(
				this, orl);
		builder.read();
	}

	/**
	 * pack computes a preferred size, then setSize replaces it with a fixed 600 by 400 pixels.
	 */
	private JFrame createFrame(Container cont) {
		JFrame frame = new JFrame(strings[9]);
		Container c0 = frame.getContentPane();
		c0.add(cont, strings[10]);

		frame.addWindowListener(new WindowCloseListener(this));

		frame.pack();
		frame.setSize(600, 400);
		return frame;
	}

	/**
	 * Shows the form on its own with a fresh caretaker, outside any parent workflow.
	 */
	public static void main(String[] args) {
		WorkflowCaretaker wfc = new WorkflowCaretaker();
		CurveCreatorWorkflow w = new CurveCreatorWorkflow(wfc);

		JPanel p = w.createMainPanel();
		JFrame frame = w.createFrame(p);

		frame.setVisible(true);

	}

	@Override
	public Memento getMemento() throws SerialisationException {
			return getBuilderMemento();
	}

	

	/**
	 * Package-level static bridges let listener classes in this package reach the private
	 * updateSummary, refreshPointsPanel and parseFieldValue.
	 */
	static void refreshSummary(CurveCreatorWorkflow ccw) {
		ccw.updateSummary();
	}

	static void refreshPoints(CurveCreatorWorkflow ccw) {
		ccw.refreshPointsPanel();
	}

	static double parseFieldValue(CurveCreatorWorkflow ccw, NumericTextField tf) {
		return ccw.parseFieldValue(tf);
	}

	/**
	 * Layout specifications, labels, separator titles and validation messages used across the
	 * form, each built once at class load.
	 */
	private static String[] strings = 
    { decodeStrings(toXorChars("")) ,
	  decodeStrings(toXorChars("")), 
	  decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")) ,  
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")),
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars("")), 
      decodeStrings(toXorChars(""))};
	
	/**
	 * Only a one-character input is changed, by XOR with 0x0a; other inputs are returned as their
	 * plain char array.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 0x0a;
		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by index modulo 5; index 3 gives
	 * key 108, index 5 wraps back to key 29.
	 */
	private static String decodeStrings(char[] chars) {
		int n = chars.length;
		char[] copy = chars;
		for (int i = 0 ; i < n; i++) {
			char[] target = copy;
			int index = i;
			char c = target[index];
			int key;
			 switch (i % 5) {
			 case 0: key = 29;
			 break;
			 case 1: key = 37;
			 break;
			 case 2: key = 49;
			 break;
			 case 3: key = 108;
			 break;
			 default: key = 10;
			 }
			target[index] = (char) (c ^ key);
			}
		return new String(copy).intern();
		}
}
