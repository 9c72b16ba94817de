/*
 * Builds a Swing form with a name text field, a property-type combo, a unit combo and
 * subclass-specific fields. It turns that form into a PropertyMap2, or fills the form from one.
 * The constructor calls buildForm, which lays out the shared widgets and then calls the abstract
 * addFormFields hook, so subclasses add their fields while the superclass constructor is still
 * running. createPropertyMap reads the three shared widgets and passes their values to
 * buildPropertyMap, and loadPropertyMap writes them back before fillFields restores the rest.
 * Static factories pick the file or value subclass, and package accessors expose the combo, unit
 * model and value field.
 */
package com.valrinix.earth.geomodel.process;

import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.UnitCellRenderer;
import com.valrinix.util.swing.ComboBinder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jscience.physics.units.Unit;

public abstract class AbstractHorizonDataPanel extends JPanel {

	private final String label = AbstractHorizonDataPanel.labels[3];
	private JTextField valueField;
	private JComboBox typeCombo;
	private JComboBox unitCombo;
	/**
	 * Created with the instance, before buildForm runs, so the unit combo built during
	 * construction wraps this model, which getUnitModelOf also returns.
	 */
	private final DefaultComboBoxModel unitModel = new DefaultComboBoxModel();
	private final PropertyWorkflowClass[] types;
	private static final String name = decodeString(toScrambledChars(""));
	private final String title;
	private DefaultFormBuilder formBuilder;
	private FormLayout layout;

	public AbstractHorizonDataPanel() {
		// This is the no-argument path used by the Empty factories, and it offers every
		// PropertyWorkflowClass value.
		this(name, PropertyWorkflowClass.values());
	}
	public AbstractHorizonDataPanel(String title, PropertyWorkflowClass[] types) {
		this.types = types;
		this.title = title;
		buildForm();
	}
	void buildForm() {
		layout = new FormLayout(labels[3]);
		formBuilder = new DefaultFormBuilder(layout, this);
		formBuilder.append(labels[2], getValueField(), 5);
		formBuilder.append(title, getTypeCombo());
		formBuilder.append(labels[1], getUnitCombo());
		this.addFormFields(formBuilder);
		// JComboBox.setSelectedIndex fires an action event even when index 0 is already selected,
		// so UnitSelectionListener runs once for the initial type. An empty types array makes this
		// call throw IllegalArgumentException.
		getTypeCombo().setSelectedIndex(0);
	}


	/**
	 * A null selection in either combo passes null on to buildPropertyMap, and a unit item that is
	 * not a Unit causes a ClassCastException.
	 */
	public PropertyMap2 createPropertyMap() {
		PropertyWorkflowClass type = (PropertyWorkflowClass) getTypeCombo().getSelectedItem();
		Unit unit = (Unit) getUnitCombo().getSelectedItem();
		String fieldValue = getValueField().getText();
		PropertyMap2 pm = buildPropertyMap(fieldValue, type, unit);
		return pm;
	}

	private JComboBox getUnitCombo() {
		if (unitCombo == null) {
			JComboBox cb = new JComboBox(unitModel);
			ComboBinder.bind(cb);
			unitCombo = cb;
			unitCombo.setRenderer(new UnitCellRenderer());
		}
		return unitCombo;
	}

	private JTextField getValueField() {
		if (valueField == null) {
			valueField = new JTextField();
		}
		return valueField;
	}

	private JComboBox getTypeCombo() {
		if (typeCombo == null) {
			JComboBox cb = new JComboBox(types);
			cb.setEditable(false);
			ComboBinder.bind(cb);
			ComboBinder.attachDefaults(cb);
			cb.addActionListener(new UnitSelectionListener(this));
			ComboBinder.bind(cb);
			typeCombo = cb;
		}
		return typeCombo;
	}

	/**
	 * The type is set before the unit because selecting a type fires UnitSelectionListener, so the
	 * unit is applied afterwards. If pm's unit is not in the unit list, the non-editable combo
	 * keeps its current selection.
	 */
	public void loadPropertyMap(PropertyMap2 pm) {
		getValueField().setText(pm.getName());
		getTypeCombo().setSelectedItem(pm.getType());
		getUnitCombo().setSelectedItem(pm.getUnit());
		fillFields(pm);
	}

	protected abstract void fillFields(PropertyMap2 pm);
	
	protected abstract PropertyMap2 buildPropertyMap(String fieldValue, PropertyWorkflowClass type, Unit unit);

	protected abstract void addFormFields(DefaultFormBuilder forBuilder);
	public static AbstractHorizonDataPanel createFileDefault() {
		return new FileHorizonDataPanel(labels[0], new PropertyWorkflowClass[] {PropertyWorkflowClass.CORE_DK, PropertyWorkflowClass.CORE_DL});
	}
	public static AbstractHorizonDataPanel createFileEmpty() {
		return new FileHorizonDataPanel();
	}
	public static AbstractHorizonDataPanel createValueDefault() {
		return new ValueHorizonDataPanel(labels[0], new PropertyWorkflowClass[] {PropertyWorkflowClass.CORE_DK, PropertyWorkflowClass.CORE_DL});
	}
	public static AbstractHorizonDataPanel createValueEmpty() {
		return new ValueHorizonDataPanel();
	}
	


	/**
	 * These package-level accessors serve helpers such as UnitSelectionListener. getValueFieldOf
	 * reads the field directly, and buildForm has already created it during construction.
	 */
	static JComboBox getTypeComboOf(AbstractHorizonDataPanel o) {
		return o.getTypeCombo();
	}
	static DefaultComboBoxModel getUnitModelOf(AbstractHorizonDataPanel o) {
		return o.unitModel;
	}
	static JTextField getValueFieldOf(AbstractHorizonDataPanel o) {
		return o.valueField;
	}
	
	public static int debugFlag = 0;

	private static String[] labels = {decodeString(toScrambledChars("")),decodeString(toScrambledChars("")),decodeString(toScrambledChars("")),decodeString(toScrambledChars(""))};
	/**
	 * Returns the characters of s, and alters only a one-character input, whose single char is
	 * XORed with a fixed constant.
	 */
	private static char[] toScrambledChars(String s)
	{
	    char[] data = s.toCharArray();
	    if (data.length ==  1)
	      data[0] = ((char)(data[0] ^ 0x3E));
	    return data;
	}

	// Reverses the XOR scrambling of string constants.
	private static String decodeString(char[] scrambledChars)
	{
	    for (int i = 0; i < scrambledChars.length; i++)
	      scrambledChars[i] = ((char)(scrambledChars[i] ^ "o_O\006>".charAt(i % 5)));
	    return new String(scrambledChars).intern();
	}

}
