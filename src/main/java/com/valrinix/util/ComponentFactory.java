/*
 * Static builders that tie Swing components to observable values and arrange them into rows,
 * dialogs and panels. Most builders read the value once to set the component's starting state.
 * They then add a component listener that writes user changes back, and a value listener that
 * pushes later changes into the component. That value listener is often also stored as a client
 * property of the component, so the component holds a reference to it. Client property keys,
 * listened property names, layout specs and button texts come from the strings table, filled in
 * order by the static initializer. Many public methods are other names for one builder and only
 * delegate.
 */
package com.valrinix.util;

import ca.ansir.swing.tristate.TriStateCheckBox;

import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.FormComponent;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.swing.SpinnerWheelSupport;
import com.valrinix.util.swing.SplitGridPanel;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.swing.SwingUtil;
import com.valrinix.util.swing.TreeComboBox;
import com.valrinix.util.ui.DetailListCellRenderer;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.components.ColorChooser;
import com.valrinix.util.ui.components.BaselineComponent;
import com.valrinix.util.ui.components.ColorListEditor;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ShapePalette;
import com.valrinix.util.ui.components.ShapeSwatches;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;
import com.toedter.calendar.JDateChooser;

import fj.Effect;
import fj.F;
import fj.P;
import fj.P2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ComponentListener;
import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeListener;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.tree.TreeModel;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class ComponentFactory {

	public static final int SMALL_GAP = 20;
	/**
	 * Shared by every container handed to applyFocusPolicy, including each dialog from buildDialog
	 * and buildConfirmDialog; assigned once in the static initializer.
	 */
	private static final FocusTraversalPolicy FOCUS_POLICY;
	/**
	 * Passed by buildNumberField to each NumberChangeListener: FLOAT_CONVERTER for the float
	 * builders, DOUBLE_CONVERTER for the double builders.
	 */
	static F FLOAT_CONVERTER, DOUBLE_CONVERTER;

	public static final Dimension SMALL_SIZE = new Dimension(30, 20);
	/**
	 * buildIntField paints its placeholder text in this colour.
	 */
	public static final Color GREY_COLOR = new Color(161, 161, 161);
	/**
	 * Filled by the static initializer in line order, so strings[n] is the n-th entry written
	 * there. Used as client property keys, names of listened component properties, FormLayout
	 * specs, dialog texts and name suffixes; adding or removing an entry shifts every later index.
	 */
	private static String[] strings;

	/**
	 * Every caller gets the same policy instance, not a fresh one.
	 */
	public static void applyFocusPolicy(final Container prefer) {
		prefer.setFocusTraversalPolicy(FOCUS_POLICY);
	}

	/**
	 * The chooser is wired both ways: FileSetBinding carries files chosen in the chooser to the
	 * property, and FileChangeListener, added to the property, carries later property changes
	 * back. The chooser is named after the property.
	 */
	public static FileChooserPanel createFileChooser(final String type,
			ObservableValue fileProperty, final String text, final File file,
			final FileNameFilter[] filters) {
		final FileChooserPanel chooser = new FileChooserPanel(type, text,
				filters);
		// file only seeds the chooser's preferred directory; the selection itself comes from the
		// property.
		if (file != null)
			chooser.savePreferredDirectoryFile(file);
		// The property must hold a File or null, or the cast throws ClassCastException.
		File value = (File) fileProperty.getValue();
		chooser.setSelectedFile(value);
		chooser.addFileListener(new FileSetBinding(fileProperty, chooser));
		chooser.setName(fileProperty.name);
		chooser.setConfirmer(new ValueResetListener(fileProperty));
		final FileChangeListener valueChangeListener = new FileChangeListener(
				chooser, fileProperty);
		fileProperty.addListener(valueChangeListener);
		// Stored on the chooser so the chooser keeps a reference to the listener registered on the
		// property.
		chooser.putClientProperty(strings[14], valueChangeListener);
		return chooser;
	}

	/** createCheckBox, as the well settings panel makes its labelled switch row. */
	public static JCheckBox createLabeledFileField(final String name, final ObservableValue property) {
		// Returns exactly the bound check box createCheckBox makes; no file field is built.
		return createCheckBox(name, property);
	}

	/**
	 * The box writes through a BooleanEffect2 over the property; createBoundCheckBox differs only
	 * in using BooleanEffect and a PropertyCheckBox.
	 */
	public static JCheckBox createCheckBox(final String name,
			final ObservableValue property) {
		return createEffectCheckBox(name, property, new BooleanEffect2(property));
	}

	/**
	 * PropertyCheckBox is the class CheckBoxToggleListener works with; there the effect receives
	 * the negation of the box's selection on each item change.
	 */
	public static JCheckBox createBoundCheckBox(final String name,
			final ObservableValue property) {
		return createEffectToggleBox(name, property, new BooleanEffect(property));
	}

	/** createCheckBox, as the sweep's rock panel names it. */
	public static JCheckBox createLabeledCheckBox(final String name, final ObservableValue property) {
		// Same as createCheckBox.
		return createCheckBox(name, property);
	}

	public static JCheckBox createBooleanCheckBox(
			final ObservableValue valueProperty) {
		// Unlike createCheckBox there is no label text and no effect: the BoundCheckBox is built
		// from the value alone.
		return new BoundCheckBox(valueProperty);
	}

	/** A value's label (createLabel) passed here stays that label: the properties panel shows its names read-only. */
	public static JComponent createObservedCheckBox(final JLabel label) {
		// Nothing is created or bound; the argument comes back as it is.
		return label;
	}

	public static JCheckBox createObservedCheckBox(
			final ValueWrapper valueProperty) {
		// The same BoundCheckBox as createBooleanCheckBox, for any ValueWrapper.
		return new BoundCheckBox(valueProperty);
	}

	public static JCheckBox createEffectCheckBox(final String name,
			final ValueWrapper property, final Effect eff) {
		return new BindableCheckBox(name, eff, property);
	}

	public static JCheckBox createEffectToggleBox(final String name,
			final ValueWrapper property, final Effect eff) {
		return new PropertyCheckBox(name, eff, property);
	}

	/**
	 * The check box and the field share one form row, the box in the label column. The field is
	 * enabled only while the property is true, and a DoubleClickToggle on the field gets the same
	 * property. The property must hold a non-null Boolean, since bindEnabled unboxes it.
	 */
	public static void appendLabeledComponent(final DefaultFormBuilder toolkit,
			final String name, final ObservableValue isEnabledProp,
			final JComponent field) {
		toolkit.append(createCheckBox(name, isEnabledProp), field);
		bindAllEnabled(isEnabledProp, new JComponent[] { field });
		field.addMouseListener(new DoubleClickToggle(isEnabledProp));
	}

	/** appendCheckField, as the volume parameter panel names it. */
	public static FormComponent appendRow(final DefaultFormBuilder toolkit, final String label, final ObservableValue boolProp) {
		return appendCheckField(toolkit, label, boolProp);
	}

	public static FormComponent appendCheckField(
			final DefaultFormBuilder toolkit, final String label,
			final ObservableValue boolProp) {
		// The component's own label goes into the label column, the component beside it.
		final FormComponent cb = createCheckField(label, boolProp);
		toolkit.append(cb.getLabel(), cb);
		return cb;
	}

	public static FormComponent createCheckField(final String label,
			final ObservableValue boolProp) {
		// The starting selection is read once from the property, which must hold a Boolean;
		// SelectionSync is added to the component for later changes.
		final FormComponent cb = new BoundCheckBox2(label, (Boolean) boolProp
				.getValue(), boolProp);
		cb.addChangeListener(new SelectionSync(boolProp, cb));
		return cb;
	}

	/**
	 * Sets binding to update value property when selected
	 */
	public static JRadioButton createValueRadioButton(final String name,
			final ObservableValue valueProp, final Object value,
			final ButtonGroup group) {
		// A null group leaves the button ungrouped; otherwise the ButtonGroup lets at most one of
		// its buttons be selected.
		final BoundRadioButton button = new BoundRadioButton(name, valueProp,
				value);
		if (group != null)
			group.add(button);
		return button;
	}

	public static JRadioButton createRadioButton(final String name,
			final ObservableValue prop, final ButtonGroup group) {
		// Like createValueRadioButton but without a value to compare: the button is built from the
		// property alone.
		final PropertyRadioButton button = new PropertyRadioButton(name, prop);
		if (group != null)
			group.add(button);
		return button;
	}

	/** createSwitchRadioButton (selected while the flag is false), as the track panel names it. */
	public static JRadioButton createInverseRadioButton(final String name,
			final ObservableValue prop, final ButtonGroup group) {
		return createSwitchRadioButton(name, prop, group);
	}

	public static JRadioButton createSwitchRadioButton(final String name,
			final ObservableValue prop, final ButtonGroup group) {
		// Same grouping rule as createRadioButton; only the button class differs.
		final PropertyRadioButton2 button = new PropertyRadioButton2(name, prop);
		if (group != null)
			group.add(button);
		return button;
	}

	public static JTextArea createTextArea(final ObservableValue stringProp,
			final boolean editable) {
		// Text typed into the area reaches the property through a listener on the area's document,
		// not on focus loss.
		final JTextArea area = new BoundTextArea(stringProp, editable);
		area.getDocument().addDocumentListener(
				new TextAreaBinding(stringProp, area));
		return area;
	}

	/** A label of the text, in bold when asked (a row's header). */
	public static JLabel createLabel(final String text, final boolean bold) {
		// The bold font is derived from the label's own font, so family and size stay those
		// SwingForms chose.
		final JLabel label = com.valrinix.util.swing.SwingForms.createLabel(text);
		if (bold)
			label.setFont(label.getFont().deriveFont(java.awt.Font.BOLD));
		return label;
	}

	/** A label of a description on one line, its full text as tool tip (empty for none). */
	public static JLabel createDescription(final String text) {
		// The label shows the text converted by IoUtils.toDisplayText and gets the raw text as its
		// second argument.
		return com.valrinix.util.swing.SwingForms.createLabel(com.valrinix.util.fileio.IoUtils.toDisplayText(text), text);
	}

	public static JLabel createLabel(final ValueWrapper prop) {
		// The format is the table's entry 16; createTitledLabel takes another.
		return createTitledLabel(prop, strings[16]);
	}

	public static JLabel createTitledLabel(final ValueWrapper prop,
			final String status) {
		// An empty tooltip is passed.
		return createFormattedLabel(prop, status, "");
	}

	public static JLabel createFormattedLabel(final ValueWrapper prop,
			final String format, final String tooltip) {
		// When the value is also a Thunk it is handed to the label a second time as that Thunk,
		// otherwise null.
		final Thunk thunk = prop instanceof Thunk ? (Thunk) prop : null;
		// The label starts with empty text; its content comes from the value.
		return new BoundLabel("", prop, tooltip, format, thunk);
	}

	public static JTextField createTextField(final ObservableValue stringProp) {
		// A separate Boolean value, starting false and named strings[20], is shared by the field
		// and its document listener as state between them.
		final ObservableValue prop = new ObservableValue(strings[20], Boolean.valueOf(false));
		final JTextField field = new TextFieldBinding2(stringProp, prop);
		// Document edits go through TextFieldBinding3, which gets the shared flag, the string
		// property and the field.
		field.getDocument().addDocumentListener(new TextFieldBinding3(prop, stringProp, field));
		// EnterKeyAdapter is given the field to handle the Enter key.
		field.addKeyListener(new EnterKeyAdapter(field));
		return field;
	}

	public static JFormattedTextField createFormattedTextField(
			final ObservableValue valueProperty) {
		// No hint, so createMaskedField always puts the property's text in the field.
		return createMaskedField(valueProperty, null);
	}

	/**
	 * Creates a non-editable text field showing the property's value.
	 */
	public static JTextField createReadOnlyField(final ValueWrapper property) {
		final JTextField field = new BoundTextField(property);
		// Editing is switched off after construction, so the same BoundTextField also serves
		// createValueField as an editable field.
		field.setEditable(false);
		return field;
	}

	/** createReadOnlyField, as the data panels name the field that shows a linked value. */
	public static JComponent createLinkField(final ValueWrapper property) {
		// Same read-only field as createReadOnlyField.
		return createReadOnlyField(property);
	}

	public static JComponent createReadOnlyPane(final ValueWrapper property) {
		// hideIfEmpty false, so the pane stays shown even for an empty value.
		return createPane(property, false);
	}

	public static JComponent createPane(final ValueWrapper property,
			boolean hideIfEmpty) {
		// The pane is read-only and grey, with an etched border and the normal font; hideIfEmpty
		// is handed to BoundTextPane.
		final JTextPane field = new BoundTextPane(property, hideIfEmpty);
		field.setEditable(false);
		field.setBorder(BorderFactory.createEtchedBorder());
		field.setForeground(Color.GRAY);
		field.setFont(FontSize.NORMAL.getFont());
		return field;
	}

	public static JFormattedTextField createMaskedField(
			final ObservableValue stringProp, final String hint) {
		final DefaultFormatter formatter = new DefaultFormatter();
		// With overwrite mode off, typed characters are inserted instead of replacing those after
		// the caret.
		formatter.setOverwriteMode(false);
		final JFormattedTextField f = new PlaceholderTextField(formatter,
				stringProp, hint);
		// strings[17] is the listened property here and also in the number, quantity and int
		// fields below.
		f.addPropertyChangeListener(strings[17], new TextFieldBinding(stringProp,
				f));
		// EnterCommitListener gets both the field and the property.
		f.addKeyListener(new EnterCommitListener(f, stringProp));
		// show the hint only when unfocused and the property is blank
		final String stringValue = (String) stringProp.getValue();
		// Worked cases: with hint null the value is shown whatever it is. With a hint, an
		// unfocused field shows the hint when the value is null or only spaces ("  " trims to
		// empty), and shows the value otherwise, e.g. "ab".
		if (hint == null || f.hasFocus() || stringValue != null
				&& !stringValue.trim().isEmpty())
			f.setText(stringValue);
		else {
			f.setText(hint);
		}
		return f;
	}

	public static JPasswordField createPasswordField(
			final ObservableValue stringProp) {
		// Like createTextArea: a document listener writes the password field's content to the
		// property.
		final JPasswordField fld = new BoundPasswordField(stringProp);
		fld.getDocument().addDocumentListener(
				new PasswordFieldListener(stringProp, fld));
		return fld;
	}

	public static JTextField createDoubleField(final ObservableValue prop,
			final double min, final double max, final int decimalCount,
			final boolean isRatio) {
		// DoubleSetterEffect writes the number into the property; createDoubleEffectField accepts
		// any other effect in its place.
		final Effect effect = new DoubleSetterEffect(prop);
		return createDoubleEffectField(prop, effect, min, max, decimalCount,
				isRatio);
	}

	public static JTextField createDoubleEffectField(final ValueWrapper prop,
			final Effect effect, final double min, final double max,
			final int decimalCount, final boolean isRatio) {
		// DOUBLE_CONVERTER makes the listener's number a double.
		return buildNumberField(prop, effect, min, max, decimalCount, isRatio,
				DOUBLE_CONVERTER);
	}

	public static JTextField createFloatField(final ObservableValue prop,
			final float min, final float max, final int decimalCount,
			final boolean isRatio) {
		// Same as createRangedFloatField.
		return createRangedFloatField(prop, min, max, decimalCount, isRatio);
	}

	public static JTextField createRangedFloatField(final ObservableValue prop,
			final float min, final float max, final int decimalCount,
			final boolean isRatio) {
		// FloatSetter plays the part DoubleSetterEffect plays for doubles.
		return createFloatEffectField(prop, new FloatSetter(prop), min, max,
				decimalCount, isRatio);
	}

	public static JTextField createFloatEffectField(final ValueWrapper prop,
			final Effect effect, final float min, final float max,
			final int decimalCount, final boolean isRatio) {
		// The float bounds widen to double for buildNumberField, and FLOAT_CONVERTER turns values
		// back to float.
		return buildNumberField(prop, effect, min, max, decimalCount, isRatio,
				FLOAT_CONVERTER);
	}

	private static JTextField buildNumberField(final ValueWrapper prop,
			final Effect effect, final double min, final double max,
			final int decimalCount, final boolean isRatio,
			final F converter) {
		// isRatio chooses the wrapped fraction factory over the plain one; both are built with
		// decimalCount.
		final DefaultFormatterFactory factory = isRatio ? FormatterFactories
				.wrappedFractionFactory(decimalCount) : FormatterFactories
				.fractionFactory(decimalCount);
		// min and max reach the field as doubles in every case.
		final NumericTextField field = new BoundFormattedField(factory, prop,
				min, max);
		// Changes of the field's strings[17] property reach the effect through
		// NumberChangeListener, together with the converter and isRatio.
		field.addPropertyChangeListener(strings[17], new NumberChangeListener(field, effect, converter, isRatio));
		// EnterKeyHandler gets only the field.
		field.addKeyListener(new EnterKeyHandler(field));
		return field;
	}

	/**
	 * Writes a Quantity only when the field holds a Number and the combo's selection is a Unit; an
	 * empty field or no selection writes null. Example: 2.5 with a unit selected becomes
	 * Quantity.valueOf(2.5f, unit), the number narrowed to float.
	 */
	private static void updateQuantityValue(final ObservableValue prop,
			final NumericTextField ntf, final JComboBox combo) {
		final Object val = ntf.getValue();
		final Object unit = combo.getSelectedItem();
		if ((val instanceof Number) && unit != null && (unit instanceof Unit)) {
			final float numValue = ((Number) val).floatValue();
			prop.setValueNotify(Quantity.valueOf(numValue, (Unit) unit));
		} else {
			prop.setValueNotify(null);
		}
	}

	/**
	 * Number field with a combo box of units, bound to a Quantity property.
	 */
	public static JPanel createFloatComboPanel(final ObservableValue prop,
			final float min, final float max, final int decimalCount,
			final boolean isRatio, final Vector units) {
		// Same formatter choice as buildNumberField.
		final DefaultFormatterFactory factory = isRatio ? FormatterFactories
				.wrappedFractionFactory(decimalCount) : FormatterFactories
				.fractionFactory(decimalCount);
		// The QuantityField gets the property and the bounds.
		final NumericTextField field = new QuantityField(factory, prop, min, max);

		final JComboBox combo = new UnitComboBox(units, prop);

		// ComboBinder.install runs on the combo before any listener is added here.
		com.valrinix.util.swing.ComboBinder.install(combo);

		// Field edits go through ComboBoxBinding and unit changes through ComboSelectionListener;
		// both are given the property, the field and the combo.
		field.addPropertyChangeListener(strings[17], new ComboBoxBinding(prop, field, combo));

		combo.addItemListener(new ComboSelectionListener(prop, field, combo));
		// Layout spec strings[18]: the field is appended first, then the combo, on one row.
		final FormLayout layout = new FormLayout(strings[18]);
		final JPanel panel = new JPanel();
		// The panel carries the property's name.
		panel.setName(prop.name);
		final DefaultFormBuilder toolkit = new DefaultFormBuilder(layout, panel);

		toolkit.append(field);
		toolkit.append(combo);
		return toolkit.getPanel();
	}

	public static JTextField createIntField(final ObservableValue prop,
			final int min, final int max, final boolean isRatio) {
		// No placeholder.
		return buildIntField(prop, min, max, isRatio, null);
	}
	
	public static JTextField createIntFieldWithText(final ObservableValue prop,
			final int min, final int max, final boolean isRatio, String placeholder) {
		// With a placeholder, an empty unfocused field shows it in grey.
		return buildIntField(prop, min, max, isRatio, placeholder);
	}

	private static NumericTextField buildIntField(final ObservableValue prop,
			final int min, final int max, final boolean isRatio, String placeholder) {
		// isRatio picks the wrapped plain factory, otherwise the plain one; no decimal count is
		// involved.
		final DefaultFormatterFactory factory = isRatio ? FormatterFactories
				.wrappedPlainFactory() : FormatterFactories.plainFactory();

		// PlaceholderTextField2 gets the placeholder and the bounds.
		final NumericTextField field = new PlaceholderTextField2(factory, prop, placeholder, min, max);
		field.addPropertyChangeListener(strings[17], new SpinnerValueListener(field, prop));
		field.addKeyListener(new EnterKeyListener(field));
		//do not show placeholders when isFocused or have value
		Integer value = (Integer) prop.getValue();
		// The property must hold an Integer or null. Worked cases: placeholder "n" with value null
		// and no focus shows "n" in GREY_COLOR; value 5 shows 5 in the field's existing colour,
		// which is not reset here.
		if (placeholder == null || field.hasFocus() || value != null) {
			field.setValue(value);
		} else {
			field.setText(placeholder);
			field.setForeground(GREY_COLOR);
		}
		return field;
	}

	public static JProgressBar createProgressBar(final ObservableValue prop) {
		// The bar is built with a range of 0 to 100 and the property.
		return new BoundProgressBar(0, 100, prop);
	}

	public static JDateChooser createDateChooser(final ObservableValue prop) {
		// The chooser gets the pattern, the mask and the underscore placeholder from the constants
		// below.
		final JDateChooser calPane = new DateChooserBinding(DATE_PATTERN,
				DATE_MASK, PLACEHOLDER_CHAR, prop);
		// The chooser's strings[35] property changes go to DateChangeListener along with the
		// property.
		calPane.addPropertyChangeListener(strings[35],
				new DateChangeListener(calPane, prop));
		return calPane;
	}

	/**
	 * DATE_PATTERN and DATE_MASK are blank finals assigned in the static initializer; static
	 * initialization runs in textual order, so nothing earlier in the class may read them.
	 */
	public static final String DATE_PATTERN;
	public static final String DATE_MASK;
	public static final char PLACEHOLDER_CHAR = '_';

	public static void bindAllEnabled(final ValueWrapper prop,
			final JComponent... components) {
		// Each component is bound separately, so each gets its own listener on the property.
		for (final JComponent component : components)
			bindEnabled(component, prop);
	}

	public static JComponent bindEnabled(final JComponent component,
			final ValueWrapper prop) {
		// The value must be a non-null Boolean; unboxing null throws NullPointerException.
		final boolean isShow = (Boolean) prop.getValue();
		component.setEnabled(isShow);
		// EnabledSync is added to the property for later changes and stored under strings[13],
		// giving the component a reference to it.
		final EnabledSync propertyListener = new EnabledSync(component, prop);
		prop.addChangeListener(propertyListener);
		component.putClientProperty(strings[13], propertyListener);
		return component;
	}

	/** Shows the dependents only while the button (a check box) is selected. */
	public static void bindDependents(final Component source, final Component[] dependents) {
		// source must be an AbstractButton or this cast throws. Visibility, not enabled state,
		// follows the selection.
		final javax.swing.AbstractButton button = (javax.swing.AbstractButton) source;
		final Runnable sync = () -> {
			for (final Component c : dependents) c.setVisible(button.isSelected());
		};
		// Run once so the dependents match the button before any item event.
		sync.run();
		button.addItemListener(e -> sync.run());
	}

	/** {@link #bindAllEnabled(ValueWrapper, JComponent[])} for any components. */
	public static void bindAllEnabled(final ValueWrapper prop,
			final Component[] components) {
		// Calls the Component overload of bindEnabled, which still stores the listener when the
		// element is a JComponent.
		for (final Component component : components)
			bindEnabled(component, prop);
	}

	/** bindAllEnabled, as the sub-volume settings panel names it. */
	public static void bindEnabled(final ValueWrapper prop, final JComponent[] components) {
		// Delegates to the varargs JComponent overload.
		bindAllEnabled(prop, components);
	}

	/** Callers name bindAllEnabled also bindComponentsEnabled and linkFields. */
	public static void bindComponentsEnabled(final ValueWrapper prop, final Component[] components) {
		// Same as bindAllEnabled over Components.
		bindAllEnabled(prop, components);
	}

	public static void linkFields(final ValueWrapper prop, final Component[] components) {
		// Same as bindAllEnabled over Components.
		bindAllEnabled(prop, components);
	}

	/** {@link #bindEnabled(JComponent, ValueWrapper)} for any component (only a JComponent keeps the listener). */
	public static Component bindEnabled(final Component component,
			final ValueWrapper prop) {
		// A JComponent takes the full path with the listener stored under strings[13]; any other
		// component gets only the listener on the property.
		if (component instanceof JComponent)
			return bindEnabled((JComponent) component, prop);
		// Same non-null Boolean rule as the JComponent overload.
		component.setEnabled((Boolean) prop.getValue());
		prop.addChangeListener(new EnabledSync(component, prop));
		return component;
	}

	public static ChangeListener bindActionEnabled(final Action component,
			final ValueWrapper prop) {
		// Same non-null Boolean rule as bindEnabled.
		final boolean isShow = (Boolean) prop.getValue();
		component.setEnabled(isShow);
		final ActionEnabledSync propertyListener = new ActionEnabledSync(
				component, prop);
		prop.addChangeListener(propertyListener);
		// The listener is returned rather than stored on anything, as there is no component to
		// hold it.
		return propertyListener;
	}

	/**
	 * Observes a property and shows the component only while the property's
	 * value is the given flag object.
	 * 
	 * @param component
	 * @param prop
	 * @param visibilityFlag
	 * @return the component
	 */
	public static Component bindVisibility(final Component component,
			final ValueWrapper prop, final Object visibilityFlag) {
		// Compares by identity, not equals: Boolean.valueOf(true) returns the Boolean.TRUE
		// instance and matches it, but a separately created Boolean holding true does not, and the
		// component stays hidden.
		final boolean showPanel = prop.getValue() == visibilityFlag;
		component.setVisible(showPanel);
		final VisibilityListener propertyListener = new VisibilityListener(
				component, prop, visibilityFlag);
		prop.addChangeListener(propertyListener);
		// Only a JComponent keeps the listener as its strings[40] client property; the listener
		// stays registered on the property either way.
		if (component instanceof JComponent)
			((JComponent) component).putClientProperty(strings[40],
					propertyListener);
		return component;
	}

	/** Shows each component while the (Boolean) value holds. */
	public static void bindVisibility(final ValueWrapper prop, final Component[] components) {
		// Same as bindVisibleAll: each component shows while the value is Boolean.TRUE.
		bindVisibleAll(prop, components);
	}

	/** bindVisibleWhen, as the sweep's rock panel names it for its table and combo box. */
	public static Component bindDefault(final Component component, final ValueWrapper prop, final Object visibilityFlag) {
		// Same as bindVisibleWhen; the component comes back unchanged.
		return bindVisibleWhen(component, prop, visibilityFlag);
	}

	public static Component bindComboBox(final Component component, final ValueWrapper prop, final Object visibilityFlag) {
		// Same as bindVisibleWhen; the component comes back unchanged.
		return bindVisibleWhen(component, prop, visibilityFlag);
	}

	/** Callers name bindVisibility also bindVisibleWhen. */
	public static Component bindVisibleWhen(final Component component,
			final ValueWrapper prop, final Object visibilityFlag) {
		return bindVisibility(component, prop, visibilityFlag);
	}

	public static Component bindVisible(final Component component,
			final ValueWrapper prop) {
		// Boolean.valueOf(true) is the Boolean.TRUE instance, so the component shows only while
		// the value is that very instance.
		return bindVisibility(component, prop, Boolean.valueOf(true));
	}

	public static void bindVisibleAll(final ValueWrapper prop,
			final Component... components) {
		for (final Component component : components) {
			// Each call adds its own listener to the property.
			bindVisible(component, prop);
		}
	}

	public static void bindSelected(final AbstractButton button,
			final ValueWrapper prop) {
		// Same non-null Boolean rule; the listener is kept under strings[36].
		final boolean isShow = (Boolean) prop.getValue();
		button.setSelected(isShow);
		final ButtonSelectionBinder propertyListener = new ButtonSelectionBinder(
				button, prop);
		prop.addChangeListener(propertyListener);
		button.putClientProperty(strings[36], propertyListener);

	}

	public static JComboBox createModelComboBox(final ObservableValue property,
			final ComboBoxModel model) {
		// The combo is named after the property and uses the given model as it is.
		return new BoundComboBox(property.name, model, property);
	}

	/** {@link #createModelComboBox(ObservableValue, ComboBoxModel)} over a list's items. */
	public static JComboBox createModelComboBox(final ObservableValue property, final ObservableList list) {
		// The list is wrapped in a two-argument SelectableListModel, without the allowNull flag
		// createSelectionComboBoxFull passes.
		return createModelComboBox(property, new SelectableListModel(property, list));
	}

	/** createArrayComboBox, as the sweep's rock panel names it. */
	public static JComboBox createSelectionComboBox(final ObservableValue property, final Object[] list) {
		// Same as createArrayComboBox.
		return createArrayComboBox(property, list);
	}

	public static JComboBox createArrayComboBox(final ObservableValue property,
			final Object[] list) {
		// The options model gets the property and the array; the combo is named afterwards.
		final JComboBox combo = createComboBox(new ComboOptionsModel(property,
				list));
		combo.setName(property.name);
		return combo;
	}

	public static final int COMBO_WIDTH = 50;

	/** createSelectionComboBox over the list a value holds, as the curve viewer's tool bar names it. */
	public static JComboBox createComboBox(final ObservableValue property, final ValueWrapper listProp) {
		// Resolves to the ValueWrapper overload of createSelectionComboBox, so allowNull is false.
		return createSelectionComboBox(property, listProp);
	}

	public static JComboBox createComboBox(final ComboBoxModel model) {
		// Plain model combos all go through createSizedComboBox with COMBO_WIDTH.
		return createSizedComboBox(model, COMBO_WIDTH);
	}

	public static JComboBox createSizedComboBox(final ComboBoxModel model,
			final int width) {
		// The combo is built from strings[45] and the model.
		return new CompactComboBox(strings[45], model);
	}

	public static JComboBox createListComboBox(final ObservableValue property,
			final List list) {
		// Same as createArrayComboBox but over a List.
		final JComboBox combo = createComboBox(new ComboOptionsModel(property,
				list));
		combo.setName(property.name);
		return combo;
	}

	/**
	 * combo box field with bound list
	 * 
	 * @param property
	 * @param listProp
	 */
	public static JComboBox createBoundComboBox(
			final ObservableValue property, final ValueWrapper listProp) {
		// allowNull false.
		return createEditableComboBox(property, listProp, false);
	}

	public static JComboBox createNullableComboBox(
			final ObservableValue property, final ValueWrapper listProp) {
		// allowNull true.
		return createEditableComboBox(property, listProp, true);
	}

	public static JComboBox createEditableComboBox(
			final ObservableValue property, final ValueWrapper listProp,
			final boolean allowNull) {
		// The held list is adapted into a ModelListAdapter named after listProp plus strings[1],
		// with no further change sources.
		final ModelListAdapter list = new ModelListAdapter(listProp.name + strings[1],
				new Observable2[] {}, listProp);
		return createSelectionComboBoxFull(property, list, allowNull,
				COMBO_WIDTH);
	}

	public static JComboBox createSelectionComboBox(
			final ObservableValue property, final ObservableList list) {
		return createSelectionComboBoxFull(property, list, false, COMBO_WIDTH);
	}

	/** createSelectionComboBox over a property that holds the list (as createEditableComboBox, without null). */
	public static JComboBox createSelectionComboBox(
			final ObservableValue property, final ValueWrapper listProp) {
		return createEditableComboBox(property, listProp, false);
	}

	public static JComboBox createSelectionComboBoxSized(
			final ObservableValue property, final ObservableList list,
			final int width) {
		return createSelectionComboBoxFull(property, list, false, width);
	}

	public static JComboBox createEditableSelectionComboBox(
			final ObservableValue property, final ObservableList list) {
		return createSelectionComboBoxFull(property, list, true, COMBO_WIDTH);
	}

	public static JComboBox createEditableSelectionComboBoxSized(
			final ObservableValue property, final ObservableList list,
			final int width) {
		return createSelectionComboBoxFull(property, list, true, width);
	}

	/**
	 * The selection-combo builders above end here. createNullableComboBox and the
	 * EditableSelection ones pass true for allowNull, createBoundComboBox and the plain selection
	 * ones pass false, and createEditableComboBox passes its argument; only the Sized ones choose
	 * the width.
	 */
	public static JComboBox createSelectionComboBoxFull(
			final ObservableValue property, final ObservableList list,
			final boolean allowNull, final int width) {
		// allowNull is handed to the model.
		final SelectableListModel model = new SelectableListModel(property,
				list, allowNull);
		final JComboBox combo = createSizedComboBox(model, width);
		combo.setName(property.name);
		return combo;
	}

	public static JComponent createStateIndicator(final ValueWrapper prop) {
		final ContentPanel panel = new ContentPanel();
		final ChangeListener listener = new PairSyncListener(prop, panel);
		// Stored on the panel under strings[21].
		panel.putClientProperty(strings[21], listener);
		// Called once with a null event so the panel shows the current value before any change;
		// PairSyncListener must therefore accept a null event.
		listener.stateChanged(null);
		prop.addChangeListener(listener);
		return panel;
	}

	/**
	 * Combo box choosing between two strings, bound to a boolean property.
	 * 
	 * @param prop
	 * @param trueVal
	 * @param falseVal
	 * @return
	 */
	public static JComponent createToggleComboBox(final ObservableValue prop,
			final String trueVal, final String falseVal) {
		// The combo works on a local string value, not on the property: it starts as trueVal when
		// the property is true, else falseVal, and the property must hold a non-null Boolean.
		// Example: property true with options "On" and "Off" starts the combo on "On".
		final ObservableValue localBool = new ObservableValue(prop.name,
				((Boolean) prop.getValue()) ? trueVal : falseVal);
		final String[] optionList = new String[] { trueVal, falseVal };
		final JComboBox box = ComponentFactory.createArrayComboBox(localBool,
				optionList);
		// EqualityChangeListener, added to the local value, gets the property, the local value and
		// trueVal; it is kept on the combo under strings[0].
		final EqualityChangeListener pcl = new EqualityChangeListener(prop,
				localBool, trueVal);
		localBool.addListener(pcl);
		box.putClientProperty(strings[0], pcl);
		return box;
	}

	public static JComponent createListView(final ObservableValue property,
			final List cols) {
		// Only the ListTable's view is returned.
		final JComponent panel = new ListTable(cols, property).getView();
		return panel;
	}

	public static JComponent createFileLabel(final ValueWrapper fileProp) {
		final JTextField field = createPlainTextField();
		field.setName(fileProp.name);
		// No panel is passed, so a missing file leaves the field as it is instead of hiding
		// anything.
		showFile(null, field, (File) fileProp.getValue());
		// FileFieldUpdater handles later file changes and is kept on the field under strings[7].
		final FileFieldUpdater listener = new FileFieldUpdater(field, fileProp);
		fileProp.addChangeListener(listener);
		field.putClientProperty(strings[7], listener);
		return field;
	}

	public static JComponent createLabeledFileLabel(final String label,
			final ValueWrapper fileProp) {
		final JTextField field = createPlainTextField();
		field.setName(fileProp.name);
		// One-row form with layout strings[44]: the label, then the field.
		final DefaultFormBuilder builder = new DefaultFormBuilder(
				new FormLayout(strings[44]));
		builder.append(label, field);
		final JPanel panel = builder.getPanel();
		panel.setName(fileProp.name);
		// Here the panel is passed, so it is hidden while the property holds no file and shown
		// once it does.
		showFile(panel, field, (File) fileProp.getValue());
		final FileFieldSync listener = new FileFieldSync(panel, field, fileProp);
		fileProp.addChangeListener(listener);
		// The listener is kept on the field, not on the returned panel.
		field.putClientProperty(strings[7], listener);
		return panel;
	}

	public static JTextField createValueField(final ValueWrapper prop) {
		// Unlike createReadOnlyField, editing is left as BoundTextField sets it.
		return new BoundTextField(prop);
	}

	/**
	 * Looks like a label: transparent, borderless, not editable, normal font; a non-editable text
	 * field still lets its text be selected and copied. SwingUtil.installMouseHandler is added as
	 * well.
	 */
	private static JTextField createPlainTextField() {
		final JTextField field = new JTextField();
		field.setOpaque(false);
		field.setBorder(null);
		field.setEditable(false);
		field.setFont(FontSize.NORMAL.getFont());
		SwingUtil.installMouseHandler(field);
		return field;
	}

	// hides the panel, if any, when there is no file
	private static void showFile(final JPanel panel, final JTextField field,
			final File file) {
		// On null the field's text and tooltip are left as they were; only the panel's visibility
		// changes.
		if (file == null) {
			if (panel != null)
				panel.setVisible(false);
			return;
		}
		// The field shows FileNames.displayPath of the absolute path, and the tooltip carries the
		// full absolute path.
		field.setText(FileNames.displayPath(file.getAbsolutePath()));
		field.setToolTipText(file.getAbsolutePath());
		if (panel != null)
			panel.setVisible(true);
	}

	/**
	 * The four cell builders differ only in ColorListEditor constructor and flags: createTextCell
	 * true, createBlankCell false, createTriCell its flag plus true, createCell its flag plus
	 * false.
	 */
	public static JComponent createTextCell(final ObservableValue property) {
		return new ColorListEditor(property, true);
	}

	public static JComponent createBlankCell(final ObservableValue property) {
		return new ColorListEditor(property, false);
	}

	public static JComponent createTriCell(final ObservableValue property,
			final boolean isFullScreen) {
		return new ColorListEditor(property, isFullScreen, true);
	}

	public static JComponent createCell(final ObservableValue property,
			final boolean selected) {
		return new ColorListEditor(property, selected, false);
	}

	public static JComponent createCheckPanel(final ObservableValue property) {
		// createRichTextField with isContracted false.
		return createRichTextField(property, false);
	}

	public static JComponent createRichTextField(final ObservableValue property,
			final boolean isContracted) {
		// ColorSwatch is built with null, false, the contraction flag and the property; changes of
		// its strings[4] property go back through a PropertyForwarder.
		final ColorChooser field = new ColorSwatch(null, false, isContracted, property);
		field.addPropertyChangeListener(strings[4],
				new PropertyForwarder(property, field));
		// The button is named after the property.
		field.setButtonName(property.name);
		return field;
	}

	public static BaselineComponent createFlagPanel(
			final ObservableValue property) {
		return createFlagPanelWith(property, false);
	}

	/** createFlagPanelWith without a transparent last swatch, as the sweep's rock panel picks its colour. */
	public static BaselineComponent createFlagPanelWith(final ObservableValue property) {
		// Same result as createFlagPanel.
		return createFlagPanelWith(property, false);
	}

	public static BaselineComponent createFlagPanelWith(
			final ObservableValue property, final boolean isTransparentLast) {
		// The swatches come from a fresh HsbPalette's array; isTransparentLast is passed on.
		final ColorSwatchPanel field = new ColorSwatchPanel(new HsbPalette()
				.toArray(), null, isTransparentLast, property);
		// Changes of the panel's strings[34] property go back through a PropertyForwarder.
		field.addPropertyChangeListener(strings[34],
				new PropertyForwarder(property, field));
		// Fixed preferred size of 20 by 20 pixels.
		field.setPreferredSize(new Dimension(20, 20));
		return field;

	}

	public static JComponent createStatusPanel(final ObservableValue property) {
		// Delegates to ShapeSwatches.
		return ShapeSwatches.createShapeIcon(property);
	}

	public static ShapePalette createColoredCell(
			final ObservableValue property) {
		ShapePalette field = new BoundShape(property);
		// strings[3] changes go to ComponentPropertyListener.
		field.addPropertyChangeListener(strings[3], new ComponentPropertyListener(
				property, field));
		return field;
	}

	public static TreeComboBox createTreeView(final ObservableValue property,
			final TreeModel treeModel) {
		// TreeViewComponent gets the model and the property.
		final TreeComboBox field = new TreeViewComponent(treeModel, property);
		return field;
	}

	/** createIntSpinner, as the curve viewer's options name it. */
	public static JSpinner createSpinner(final ObservableValue property, final int min, final int max, final int step) {
		// Same as createIntSpinner with a step.
		return createIntSpinner(property, min, max, step);
	}

	/** createIntSpinner with step 1; unless nullable, an unset value starts at min (as createFloatSpinner's form). */
	public static JSpinner createIntSpinner(final ObservableValue property, final int min, final int max, final boolean nullable) {
		// The next overload unboxes the value, so with nullable true the property must already
		// hold an Integer.
		if (!nullable) property.initialise(Integer.valueOf(min));
		// Step 1.
		return createIntSpinner(property, Integer.valueOf(min), Integer.valueOf(max), Integer.valueOf(1));
	}

	public static JSpinner createIntSpinner(final ObservableValue property,
			final Integer min, final Integer max, final Integer step) {
		// bring the value into range before building the model
		final Integer value = Integer.valueOf(MathUtil.clamp(
				((Integer) property.getValue()).intValue(), min.intValue(),
				max.intValue()));
		// Written back with notification before the model is built, because SpinnerNumberModel's
		// constructor throws IllegalArgumentException when the value lies outside min to max.
		property.setValueNotify(value);
		// The model is seeded from the property's value as read again after that write.
		JSpinner spinner = new BoundSpinner(new SpinnerNumberModel(
				(Number) property.getValue(), min, max, step), property);
		// Spinner changes go to SpinnerChangeListener with the property; model changes go to
		// SpinnerChangeListener2 with the spinner.
		spinner.addChangeListener(new SpinnerChangeListener(property, spinner));
		updateSpinnerTooltip(spinner);
		spinner.getModel().addChangeListener(new SpinnerChangeListener2(spinner));
		SpinnerWheelSupport.addWheelSupport(spinner);
		return spinner;
	}

	/**
	 * Spinner bound to a float property, clamped to min and max.
	 * 
	 * @param property
	 * @param min
	 * @param max
	 * @param step
	 * @return
	 */
	public static JSpinner createFloatSpinner(final ObservableValue property,
			final Float min, final Float max, final Float step) {
		// Same clamping, for the same constructor rule, as the Integer spinner; the property must
		// hold a non-null Float here.
		final Float value = Float.valueOf(MathUtil.clamp(
				((Float) property.getValue()).floatValue(), min.floatValue(),
				max.floatValue()));
		property.setValueNotify(value);
		final JSpinner spinner = new BoundSpinner(
				new SpinnerNumberModel((Number) property.getValue(), min,
						max, step), property);
		// SpinnerValueListener3 and SpinnerSyncListener take the two listener roles of the Integer
		// spinner.
		spinner
				.addChangeListener(new SpinnerValueListener3(property, spinner));
		updateSpinnerTooltip(spinner);
		spinner.getModel().addChangeListener(new SpinnerSyncListener(spinner));
		SpinnerWheelSupport.addWheelSupport(spinner);
		return spinner;
	}

	private static void updateSpinnerTooltip(final JSpinner spinner) {
		// Only spinners with a SpinnerNumberModel may be passed, or the cast throws. The tooltip
		// is strings[23], then the formatted minimum, then the formatted maximum, joined with
		// nothing between; bounds 0 and 10 give strings[23] + formatNumber(0.0) +
		// formatNumber(10.0).
		final SpinnerNumberModel mod = ((SpinnerNumberModel) spinner.getModel());
		spinner.setToolTipText(strings[23] + TextFormats.formatNumber(((Number)mod.getMinimum()).doubleValue()) + ""
				+ TextFormats.formatNumber(((Number)mod.getMaximum()).doubleValue()));
	}

	/** createBoundFloatSpinner, as the processing panel calls it with its upper bound held by another value. */
	public static JSpinner createFloatSpinner(final ObservableValue property, final Float min, final ValueWrapper maxProp, final Float step) {
		// Same as createBoundFloatSpinner.
		return createBoundFloatSpinner(property, min, maxProp, step);
	}

	public static JSpinner createBoundFloatSpinner(
			final ObservableValue property, final Float min,
			final ValueWrapper maxProp, final Float step) {
		// The starting maximum is read once from maxProp, which must hold a Float.
		JSpinner spinner = createFloatSpinner(property, min, (Float) maxProp
				.getValue(), step);
		final SpinnerNumberModel maxMod = ((SpinnerNumberModel) spinner
				.getModel());
		// SpinnerMaxSync, given maxProp, the property and the spinner's model, is added to maxProp
		// and kept on the spinner under strings[2].
		final SpinnerMaxSync boundUpdater = new SpinnerMaxSync(maxProp,
				property, maxMod);
		maxProp.addChangeListener(boundUpdater);
		spinner.putClientProperty(strings[2], boundUpdater);
		return spinner;
	}

	/** createFloatSpinner with an integer step; unless nullable, an unset value starts at min. */
	public static JSpinner createFloatSpinner(final ObservableValue property, final float min, final float max, final int step, final boolean nullable) {
		// The int step is widened to Float; nullable means the same as in the Integer version.
		if (!nullable) property.initialise(Float.valueOf(min));
		return createFloatSpinner(property, Float.valueOf(min), Float.valueOf(max), Float.valueOf(step));
	}

	/** createFloatSpinner, as the processing panel names it for its level rows. */
	public static JComponent createNumericSpinnerRow(final ObservableValue property, final float min, final float max, final int step, final boolean nullable) {
		// Same as createFloatSpinner.
		return createFloatSpinner(property, min, max, step, nullable);
	}

	/** Appends a row: the label, a check box switching the level on (enabled) and the field, enabled only while it is on. */
	public static void createRowWithLevel(final DefaultFormBuilder builder, final String label, final ObservableValue enabled, final JComponent field) {
		// The field follows the value enabled, and createCheckBox puts a check box over the same
		// value in the label column.
		bindAllEnabled(enabled, field);
		builder.append(createCheckBox(label, enabled), field);
	}

	/** createFloatSpinner, as the horizon panel names it with a fixed maximum. */
	public static JSpinner createBoundFloatSpinner(final ObservableValue property, final Float min, final Float max, final Float step) {
		// Same as the four-argument createFloatSpinner.
		return createFloatSpinner(property, min, max, step);
	}

	public static JSlider createIntSlider(final ObservableValue intProp,
			final int min, final int max) {
		// The slider starts at the property's Integer value; SliderChangeListener3 writes changes
		// back.
		final JSlider slider = new SliderBinding(JSlider.HORIZONTAL, min, max,
				(Integer) intProp.getValue(), intProp);
		slider.addChangeListener(new SliderChangeListener3(intProp, slider));
		return slider;
	}

	public static JSlider createDefaultSlider(final ObservableValue floatProp,
			final int size, final int max) {
		// Scale 1, so the float value truncates to a whole slider position.
		return createScaledSlider(floatProp, size, max, 1.0f);
	}

	/**
	 * Create slider that maps float values by a scale as integers
	 */
	public static JSlider createScaledSlider(final ObservableValue floatProp,
			final int size, final int max, final float scale) {
		// The float is scaled and cast to int, which truncates toward zero: value 2.57 with scale
		// 10 gives 25.7, so the slider starts at 25. The property must hold a non-null Float, and
		// SliderChangeListener gets the same scale for writing changes back.
		final JSlider slider = new PropertySlider(JSlider.HORIZONTAL, size, max,
				(int) ((Float) floatProp.getValue() * scale),
				floatProp, scale);
		slider
				.addChangeListener(new SliderChangeListener(floatProp, slider, scale));
		return slider;
	}

	/**
	 * A slider with bound maximum and value properties
	 * 
	 * @param floatProp
	 * @param maxProp
	 * @param min
	 * @param scale
	 * @return
	 */
	public static JSlider createBoundScaledSlider(
			final ObservableValue floatProp, final ValueWrapper maxProp,
			final int min, final float scale) {
		// The maximum is read once from maxProp as an Integer; the position is scaled and
		// truncated as in createScaledSlider, and SliderValueSync gets the same scale.
		final JSlider slider = new BoundedSlider(JSlider.HORIZONTAL, (Integer) maxProp
				.getValue(), min, (int) ((Float) floatProp.getValue() * scale),
				floatProp, maxProp, scale);
		slider.addChangeListener(new SliderValueSync(floatProp, slider, scale));
		return slider;
	}

	public static JSpinner createDefaultSpinner(
			final ObservableValue property) {
		// Range 0 to 10 in steps of 0.5.
		return createFloatSpinner(property, Float.valueOf(0.0f), Float
				.valueOf(10.0f), Float.valueOf(0.5f));
	}

	public static TriStateCheckBox createTriStateCheckBox(final String name,
			final ObservingBinding binding) {
		// TriStateBindingCheckBox gets the name and the binding.
		return new TriStateBindingCheckBox(name, binding);
	}

	public static JComponent createValueComponent(
			final ObservableValue property) {
		// The property must hold a Range2; the panel gets both that value and the property.
		final ValuePanel panel = new ValuePanel((Range2) property.getValue(),
				property);
		return panel;
	}

	/** A modal dialog with OK (enabled while okEnabled is true) and Cancel; true when closed with OK. */
	public static boolean showDialog(final Component parent, final String title, final Component panel,
			final ValueWrapper okEnabled) {
		// Button texts come from the UIManager's option-pane defaults for the current look and
		// feel.
		final JButton ok = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
		final JButton cancel = new JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
		// OK follows okEnabled through bindEnabled; Cancel is always enabled.
		bindEnabled(ok, okEnabled);
		final javax.swing.JOptionPane pane = new javax.swing.JOptionPane(panel, javax.swing.JOptionPane.PLAIN_MESSAGE,
				javax.swing.JOptionPane.OK_CANCEL_OPTION, null, new Object[] { ok, cancel }, ok);
		// Setting the pane's value closes the dialog createDialog made. Each button stores itself,
		// so the result is true only for OK; closing the window stores another value and gives
		// false.
		ok.addActionListener(e -> pane.setValue(ok));
		cancel.addActionListener(e -> pane.setValue(cancel));
		// The dialog from JOptionPane.createDialog is modal, so this returns only after it closes.
		pane.createDialog(parent, title).setVisible(true);
		return pane.getValue() == ok;
	}

	public static void showDialog(final Component activeWindow,
			final String title, final Component panel) {
		// Modal.
		showModalDialog(activeWindow, title, panel, true);
	}

	public static void showModalDialog(final Component activeWindow,
			final String title, final Component panel, final boolean modal) {
		// For a modal dialog this blocks until the dialog closes; otherwise it returns at once.
		buildDialog(activeWindow, title, panel, modal).setVisible(true);
	}

	public static JDialog buildDialog(final Component activeWindow,
			final String title, final Component panel, final boolean modal) {

		// The dialog's owner is the frame above activeWindow.
		final JDialog wind = new JDialog(GraphicsUtils
				.getAncestorFrame(activeWindow), title, modal);
		final JButton panelClose = new JButton(strings[42]);
		// The single close button uses DialogCloser; there is no result.
		panelClose.addActionListener(new DialogCloser(wind));
		final JPanel south = ButtonBarFactory.buildCenteredBar(panelClose);
		south.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
		final JPanel fdPanel = new JPanel(new BorderLayout());
		// The panel goes to the centre, BorderLayout's default, and the button bar to the
		// strings[19] position.
		fdPanel.add(panel);
		fdPanel.add(south, strings[19]);
		fdPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		wind.setContentPane(fdPanel);
		wind.setLocationRelativeTo(activeWindow);
		// Closing through the window frame disposes the dialog too.
		wind.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Sized to its content before the focus policy is set and the dialog returned.
		wind.pack();
		applyFocusPolicy(wind);
		return wind;
	}

	public static boolean confirmDialog(final Component activeWindow,
			final String title, final Component panel) {
		// OK is always enabled, bound to the constant TRUE.
		return confirmBinding(activeWindow, title, panel, ConstantProperty
				.of(Boolean.TRUE));
	}

	/**
	 * Shows a modal dialog whose OK button is enabled by isSelected.
	 * 
	 * @param activeWindow
	 * @param title
	 * @param panel
	 * @param isSelected
	 * @return whether the dialog was confirmed
	 */
	public static boolean confirmBinding(final Component activeWindow,
			final String title, final Component panel,
			final ValueWrapper isSelected) {
		// No submit action, so only OK and Cancel.
		return confirmAction(activeWindow, title, panel, isSelected, null);
	}

	public static boolean confirmAction(final Component activeWindow,
			final String title, final Component panel,
			final ValueWrapper buttonBinding, final Action submitAction) {
		// Modal, so the result reflects the user's choice.
		return buildConfirmDialog(activeWindow, title, panel, buttonBinding,
				submitAction, true);
	}

	public static void showConfirmAction(final Component activeWindow,
			final String title, final Component panel,
			final ValueWrapper buttonBinding, final Action submitAction) {
		// Non-modal: setVisible returns at once, so the flag is still false when returned and is
		// dropped here.
		buildConfirmDialog(activeWindow, title, panel, buttonBinding,
				submitAction, false);
	}

	/**
	 * The result lives in a one-element array because DialogCloseListener, built from it in
	 * buildDialogButtons, must change it from inside its listener.
	 */
	private static boolean buildConfirmDialog(final Component activeWindow,
			final String title, final Component panel,
			final ValueWrapper buttonBinding, final Action submitAction,
			final boolean modal) {

		// set by the OK button
		final boolean[] isConfirmed = new boolean[] { false };
		final JDialog wind = new JDialog(GraphicsUtils
				.getAncestorFrame(activeWindow), title, modal);

		final JPanel panelSouth = new JPanel(new BorderLayout());
		final Component content = panel;
		panelSouth.add(content);
		panelSouth.add(buildDialogButtons(wind, isConfirmed, buttonBinding,
				submitAction), strings[19]);
		panelSouth.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		wind.setContentPane(panelSouth);
		wind.setLocationRelativeTo(activeWindow);
		wind.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		wind.pack();
		// For a modal dialog this blocks until closed, so naming, the focus policy and the read of
		// the result below happen after the user is done; for a non-modal one they happen at once.
		wind.setVisible(true);
		// The dialog is named after the enabling value.
		wind.setName(buttonBinding.name);
		applyFocusPolicy(wind);
		return isConfirmed[0];
	}

	public static boolean confirmOptions(final Component activeWindow,
			final String title, final Component panel, final Thunk binding) {
		// No submit action.
		return confirmOptionsAction(activeWindow, title, panel, binding, null);
	}

	public static boolean confirmOptionsAction(final Component activeWindow,
			final String title, final Component panel, final Thunk binding,
			final Action submitAction) {
		return buildOptionsDialog(activeWindow, title, panel, binding,
				submitAction, true);
	}

	public static void showOptionsAction(final Component activeWindow,
			final String title, final Component panel, final Thunk binding,
			final Action submitAction) {
		buildOptionsDialog(activeWindow, title, panel, binding, submitAction,
				false);
	}

	private static boolean buildOptionsDialog(final Component activeWindow,
			final String message, final Component panel, final Thunk binding,
			final Action submitAction, final boolean modal) {
		final Observable2 refreshHook = new Observable2();
		// The hook is added to the thunk's dependencies and given to the reload button's
		// ReloadListener.
		binding.addDependencies(new ChangeSource[] { refreshHook });
		final ToolAction actRefresh = ToolAction.createAction(IconType.RELOAD_RED
				.getImageIcon(), strings[39], new ReloadListener(refreshHook));
		final JButton btnReload = UiButtons.createButton(actRefresh);
		// The thunk is refreshed once before the label and the dialog read it.
		binding.refresh();
		// The same value both enables OK, through buildConfirmDialog, and, with FALSE given by
		// withDefault, decides whether the status row shows, since bindVisible compares it with
		// Boolean.TRUE.
		final ValueWrapper statusProp = binding.self();
		// The red label shows the thunk through createLabel.
		final JComponent errorPane = createLabel(binding);
		errorPane.setForeground(Color.RED);
		// Layout strings[38]: the label, then the reload button, on one white, etched row.
		final FormLayout layout = new FormLayout(strings[38]);
		final DefaultFormBuilder toolkit = new DefaultFormBuilder(layout);
		toolkit.append(errorPane, btnReload);
		final JPanel statusPanel = toolkit.getPanel();
		statusPanel.setBackground(Color.WHITE);
		statusPanel.setBorder(BorderFactory.createEtchedBorder());
		bindVisible(statusPanel, statusProp.withDefault(Boolean.FALSE));

		final JPanel panelSouth = new JPanel(new BorderLayout());
		panelSouth.add(panel);
		// The status row sits at strings[19] below the caller's panel; the whole becomes the
		// dialog's content.
		panelSouth.add(statusPanel, strings[19]);
		return buildConfirmDialog(activeWindow, message, panelSouth,
				statusProp, submitAction, modal);
	}

	private static JPanel buildDialogButtons(final JDialog wind,
			final boolean[] isConfirmed, final ValueWrapper buttonBinding,
			final Action submitAction) {
		// OK is named after buttonBinding plus strings[48] and is enabled with buttonBinding.
		final JButton btnOK = new JButton(strings[49]);
		btnOK.setName(buttonBinding.name + strings[48]);
		bindEnabled(btnOK, buttonBinding);
		// DialogCloseListener gets the result array, the dialog and the submit action, which may
		// be null.
		btnOK.addActionListener(new DialogCloseListener(isConfirmed, wind, submitAction));
		final JButton btnCancel = new JButton(strings[47]);
		btnCancel.setName(buttonBinding.name + strings[52]);
		// Cancel is always enabled and uses DialogCloser2.
		btnCancel.addActionListener(new DialogCloser2(wind));
		JButton btnSubmit = null;
		if (submitAction != null) {
			btnSubmit = new JButton(strings[51]);
			btnSubmit.setName(buttonBinding.name + strings[50]);
			// setAction takes the button's text and enabled state from the action, replacing
			// strings[51]; bindEnabled then adds its own listener on buttonBinding.
			btnSubmit.setAction(submitAction);
			bindEnabled(btnSubmit, buttonBinding);
		}
		// Left to right: OK, Submit when present, Cancel.
		final JPanel south = btnSubmit == null ? ButtonBarFactory
				.buildCenteredBar(btnOK, btnCancel) : ButtonBarFactory
				.buildCenteredBar(btnOK, btnSubmit, btnCancel);
		south.setName(buttonBinding.name);
		return south;
	}

	public static void addLabeledCombo(final JPanel panel, final String label,
			final ComboBoxModel model) {
		panel.add(createLabeledCombo(label, model));
	}

	public static JPanel createLabeledCombo(final String label,
			final ComboBoxModel model) {
		// Default chain: minItems 1, no extra visibility value.
		return createLabeledCombo(label, createComboBox(model));
	}

	public static JPanel createLabeledCombo(final String label,
			final JComboBox combo) {
		return createLabeledCombo(label, combo, 1);
	}

	public static JPanel createLabeledCombo(final String label,
			final JComboBox combo, final ValueWrapper visibleProp) {
		return createLabeledCombo(label, combo, 1, visibleProp);
	}

	public static JPanel createLabeledCombo(final String label,
			final JComboBox combo, final int minItems) {
		// No extra visibility value.
		return createLabeledCombo(label, combo, minItems, null);
	}

	public static JPanel createLabeledCombo(final String label,
			final JComboBox combo, final int minItems,
			final ValueWrapper visibleProp) {
		return buildLabeledCombo(new JLabel(label), combo, minItems,
				visibleProp);
	}

	private static JPanel buildLabeledCombo(final JComponent label,
			final JComboBox combo, final int minItems,
			final ValueWrapper visibleProp) {
		final ComboBoxModel model = combo.getModel();
		final JPanel panel = new JPanel();
		// The row is named after the combo, with 5-pixel struts before the label and between label
		// and combo.
		panel.setName(combo.getName());
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		panel.add(Box.createHorizontalStrut(5));
		panel.add(label);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(combo);
		// Visibility comes from the model's item-count condition; a given visibleProp is joined in
		// by Thunk.combine.
		ValueWrapper visible = createComboModelValue(minItems, model);
		if (visibleProp != null)
			visible = Thunk.combine(visible, visibleProp);
		// The row shows only while the combined value is Boolean.TRUE.
		bindVisibleAll(visible, (Component[]) new JPanel[] { panel });
		return panel;
	}

	public static ValueWrapper createComboModelValue(final int minItems,
			final ComboBoxModel model) {
		// MinSizeCondition gets the model and minItems, and ListChangeListener on the model passes
		// list changes to it, so visibility can follow items being added or removed.
		final MinSizeCondition value = new MinSizeCondition(model, minItems);
		model.addListDataListener(new ListChangeListener(value));
		return value;
	}

	public static AbstractButton createStatusButton(
			final ValueWrapper booleanProp) {
		// Green icon when selected, yellow otherwise; both state names are strings[31].
		return createIconButton(booleanProp, strings[31],
				IconType.GREENLIGHT.getImageIcon(),
				IconType.YELLOWLIGHT.getImageIcon());
	}

	public static AbstractButton createIconButton(
			final ValueWrapper booleanProp, final String buttonName,
			final ImageIcon liveImg, final ImageIcon deadImg) {
		// The same name for both states.
		return createNamedIconButton(booleanProp, buttonName, buttonName,
				liveImg, deadImg);

	}

	public static AbstractButton createNamedIconButton(
			final ValueWrapper booleanProp, final String activeName,
			final String inactiveName, final ImageIcon liveImg,
			final ImageIcon deadImg) {
		final BoundToggleButton button = new BoundToggleButton(booleanProp,
				activeName, inactiveName);
		UiButtons.setFixedSize(button);
		button.setIcon(deadImg);
		button.setSelectedIcon(liveImg);
		return button;

	}

	public static AbstractButton createMultiIconButton(
			final ValueWrapper valueProp, final String tooltip,
			final ImageIcon[] icons) {
		// IconToggleButton gets the value and the icons, on a fixed size.
		final IconToggleButton multiState = new IconToggleButton(valueProp, icons);
		UiButtons.setFixedSize(multiState);
		return multiState;
	}

	public static JPanel createPairPanel(final ValueWrapper prop,
			final JComponent leftPane, final JComponent rightPane) {
		// SelectionSwitch gets the value and both panes.
		return new SelectionSwitch(prop, leftPane, rightPane);
	}

	/** createSelectionComboBox over the keys the value holds, as the volume settings choose a key with it. */
	public static JComboBox createRangePair(final ObservableValue key, final ValueWrapper keys) {
		// Same as createSelectionComboBox over a list-holding value.
		return createSelectionComboBox(key, keys);
	}

	public static P2 createRangePair(
			final ObservableValue maxProperty,
			final ObservableValue minProperty) {
		// Each field's limit is the other property's value at creation: the first property's field
		// is capped above by the second's value, the second's bounded below by the first's.
		// Example: first 3, second 8 gives fields accepting at most 8 and at least 3. Both values
		// must be non-null Integers.
		final NumericTextField maxField = buildIntField(maxProperty, Integer.MIN_VALUE,
				(Integer) minProperty.getValue(), false, null);
		final NumericTextField minField = buildIntField(minProperty, (Integer) maxProperty.getValue(),
				Integer.MAX_VALUE, false, null);
		// RangeUpdateListener on the first property gets the second field, and
		// SliderChangeListener2 on the second property the first field; each is kept on its field
		// under strings[41].
		final RangeUpdateListener maxListener = new RangeUpdateListener(minField, maxProperty);
		final SliderChangeListener2 minListener = new SliderChangeListener2(maxField,
				minProperty);

		maxProperty.addChangeListener(maxListener);
		minProperty.addChangeListener(minListener);

		maxField.putClientProperty(strings[41], maxListener);
		minField.putClientProperty(strings[41], minListener);
		// Returned as (first field, second field).
		final P2 p = 
		P.p(maxField, minField);
		return p;
	}

	/**
	 * @param minProperty
	 * @param maxProperty
	 * @param digits
	 * @return
	 */
	public static P2 createDoubleRangePair(
			final ObservableValue minProperty,
			final ObservableValue maxProperty, final int digits) {
		// The min field accepts from -Double.MAX_VALUE up to max's current value, the max field
		// from min's value up; min 1.5 and max 4.0 give limits 4.0 and 1.5. Both values must be
		// non-null Doubles; the casts hold because createDoubleField builds a NumericTextField.
		final NumericTextField minField = (NumericTextField) createDoubleField(minProperty,
				-Double.MAX_VALUE, (Double) maxProperty.getValue(), digits, false);
		final NumericTextField maxField = (NumericTextField) createDoubleField(maxProperty,
				(Double) minProperty.getValue(), Double.MAX_VALUE, digits, false);
		// The listener on each property gets the other field and is kept under strings[41].
		final ValueBindingSync minListener = new ValueBindingSync(maxField, minProperty);
		final NumericRangeListener maxListener = new NumericRangeListener(minField,
				maxProperty);

		minProperty.addChangeListener(minListener);
		maxProperty.addChangeListener(maxListener);

		minField.putClientProperty(strings[41], minListener);
		maxField.putClientProperty(strings[41], maxListener);

		// Returned as (min field, max field).
		final P2 p = P.p(minField, maxField);
		return p;
	}

	public static JPanel createHorizontalPanel() {
		final JPanel panel = new JPanel();
		// LINE_AXIS lays children out in reading order.
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
		return panel;
	}

	public static JComponent createConverterPanel(
			final ValueWrapper panelBinding, final F converter) {
		// The converter runs here once for a placeholder and again in ComponentBinding's
		// constructor for the shown component, so it is called twice on creation.
		final Component dummy = (Component) converter.f(panelBinding
				.getValue());
		return new ComponentBinding(dummy, converter, panelBinding);
	}

	public static JMenuItem createMenuItem(final String name,
			final ObservableValue property) {
		// The action's name and description are both the given name; ToggleActionListener2 gets
		// the property.
		final ToolAction action = ToolAction.createAction(name, name,
				new ToggleActionListener2(property));

		// PropertyCheckBoxMenuItem gets the action and the property.
		final PropertyCheckBoxMenuItem item = new PropertyCheckBoxMenuItem(
				action, property);
		return item;
	}

	public static JComponent clearMinimumSize(final JComponent component) {
		// A 0 by 0 minimum lets layouts such as split panes shrink the component below its
		// preferred size.
		component.setMinimumSize(new Dimension(0, 0));
		return component;
	}

	public static SplitGridPanel createSplitPane(
			final ObservableValue dividerLocationProp, final Component top,
			final Component bottom) {
		// Grid of top over bottom.
		final SplitGridPanel split = SplitGridPanel.gridOf(new Component[] { top, bottom });
		// The split's strings[27] property reaches the value through IntPropertyBinder;
		// IntegerModelListener, on the value, moves the split and is kept under strings[26].
		final IntPropertyBinder divLocationBinder = new IntPropertyBinder(
				split, dividerLocationProp);
		split.addPropertyChangeListener(strings[27], divLocationBinder);
		final ChangeListener sliderListener = new IntegerModelListener(
				dividerLocationProp, split);
		dividerLocationProp.addListener(sliderListener);
		split.putClientProperty(strings[26], sliderListener);
		// Run once to apply the stored location before returning.
		sliderListener.stateChanged(null);
		return split;
	}

	/** createSplitPane (top over bottom, the divider at the value's location), as the well details panel names it. */
	public static JComponent createTitledPanel(final ObservableValue dividerLocationProp, final Component top, final Component bottom) {
		// Same as createSplitPane.
		return createSplitPane(dividerLocationProp, top, bottom);
	}

	public static TableEditorPanel createListPanel(final ValueWrapper model,
			final DataTableEntry tableType, final boolean hide,
			final boolean focus, final boolean showRowNumbers) {
		// The table is filled from the model's List at once.
		final TableEditorPanel tbD = new TableEditorPanel(tableType, hide, focus);
		tbD.setRows((List) model.getValue());
		// ListSyncAction handles the table's actions and ChangeSyncListener follows model changes;
		// both get showRowNumbers and are kept under strings[24] and strings[25].
		ListSyncAction isAddEnabled = new ListSyncAction(model, tbD,
						showRowNumbers);
		final ChangeSyncListener modelListener = new ChangeSyncListener(
				showRowNumbers, tbD, model);
		model.addChangeListener(modelListener);
		tbD.addActionListener(isAddEnabled);

		tbD.putClientProperty(ComponentFactory.strings[24], isAddEnabled);
		tbD.putClientProperty(ComponentFactory.strings[25], modelListener);

		return tbD;
	}

	public static JToggleButton createToggleButton(final Object item,
			final ObservableValue toggleProp, final IconType selection,
			final IconType other, final String name) {
		// The unselected icon comes from other; the selected icon is selection, scaled.
		final JToggleButton button = UiButtons.createToggleButton(other, name);
		button.setSelectedIcon(UiButtons.scaledIcon(selection.getImageIcon()));
		button.setFocusable(false);
		// Identity, as in bindVisibility: selected only when the value is the very object item.
		button.setSelected(toggleProp.getValue() == item);
		// Clicks go to ToggleSelectionListener2 with the button, the property and item.
		button.addActionListener(new ToggleSelectionListener2(button,
				toggleProp, item));
		button.setName(toggleProp.name);
		return button;
	}

	public static JLabel createErrorLabel(final ValueWrapper binding) {
		// createLabel uses the strings[16] format; the label is red and at least 20 pixels tall.
		final JLabel errorFeed = createLabel(binding);
		errorFeed.setForeground(Color.RED);
		errorFeed.setMinimumSize(new Dimension(0, 20));
		// Visible only while Thunk.writeEnumBinding(binding) holds Boolean.TRUE; bindVisible
		// returns the same label, so the cast holds.
		final Component localErrorFeed = bindVisible(errorFeed, Thunk
				.writeEnumBinding(binding));
		return (JLabel) localErrorFeed;
	}

	public static void bindTooltip(final ValueWrapper valueProp,
			final JComponent component) {
		// The value must hold a String or null.
		component.setToolTipText((String) valueProp.getValue());
		// TooltipUpdater handles later changes and is kept under strings[43].
		final TooltipUpdater listener = new TooltipUpdater(component,
				valueProp);
		valueProp.addChangeListener(listener);
		component.putClientProperty(strings[43], listener);
		SwingUtil.installMouseHandler(component);
	}

	public static void main(final String[] args) {
		// A demo: seven Boolean values with random states, named strings[5] plus index 0 to 6,
		// each shown as a status button, then one light button over all of them below a separator,
		// in a frame.
		final Random r = new Random();
		final ItemList2 bList = new ItemList2();
		for (int i = 0; i < 7; i++) {
			bList.addItem(new ObservableValue(strings[5] + i, Boolean
					.valueOf(r.nextBoolean())));
		}
		// The light button watches a value holding the list's elements.
		final AbstractButton btn1 = createLightButton(new ObservableValue(bList.name, bList.getElements()));
		final DefaultFormBuilder form = new DefaultFormBuilder(
				new FormLayout(strings[6]));
		for (final ValueWrapper btnProp : (Iterable<ValueWrapper>) bList) {
			form.append(createStatusButton(btnProp));
		}
		form.appendSeparator();
		form.append(btn1);
		final Component panel = form.getPanel();
		SwingDialogs.showFrameFor(panel);
	}

	public static AbstractButton createLightButton(
			final ValueWrapper itemList) {
		// BatchCallback wraps itemList with itemList as its change source; its value, mapped by
		// createConverter, drives a three-icon button whose icons are green, grey and yellow in
		// that order.
		final Thunk boolList = new BatchCallback(strings[33],
				new ChangeSource[] { itemList }, itemList);

		final AbstractButton lightBtn = createMultiIconButton(boolList.map(createConverter()), "",
				new ImageIcon[] { IconType.GREENLIGHT.getImageIcon(),
						IconType.GREYLIGHT.getImageIcon(),
						IconType.YELLOWLIGHT.getImageIcon() });
		// Clicks go to SelectAllListener with the list value and the thunk; the tooltip is
		// strings[32].
		lightBtn.addActionListener(new SelectAllListener(itemList, boolList));
		lightBtn.setToolTipText(strings[32]);
		return lightBtn;
	}

	public static JComponent createConverterBox(final ValueWrapper value,
			F value2) {
		// Vertical.
		return createBoxPanel(value, value2, true);
	}

	/** createBoxPanel, as the sweep's rock panel names it. */
	public static JComponent createListView(final ValueWrapper value, F factory, boolean isVertical) {
		// Same as createBoxPanel.
		return createBoxPanel(value, factory, isVertical);
	}

	public static JComponent createBoxPanel(final ValueWrapper value, F value2, boolean isVertical) {
		final JPanel boxPanel = new JPanel();
		// PAGE_AXIS stacks top to bottom when isVertical, else LINE_AXIS.
		boxPanel.setLayout(new BoxLayout(boxPanel,
				isVertical ? BoxLayout.PAGE_AXIS : BoxLayout.LINE_AXIS));
		// PanelRefresher, given the panel, the value and the function, runs once with a null event
		// to fill the panel, then on each change; kept under strings[37].
		ChangeListener listener = new PanelRefresher(boxPanel, value,
				value2);
		listener.stateChanged(null);
		value.addChangeListener(listener);
		boxPanel.putClientProperty(ComponentFactory.strings[37], listener);
		return boxPanel;
	}

	public static F createConverter() {
		// A new OrdinalFunction on every call.
		return new OrdinalFunction();
	}

	public static JComponent createTitledPanel(final String buttonName,
			final ValueWrapper buttonModel, final JComponent component) {
		final JLabel textField = new JLabel(buttonName);
		// Selected shows MINIMISE, unselected MAXIMISE; the tooltip is strings[30] plus the title.
		final AbstractButton btn = createIconButton(buttonModel,
				strings[31], IconType.MINIMISE.getImageIcon(),
				IconType.MAXIMISE.getImageIcon());
		btn.setToolTipText(strings[30] + buttonName);
		// The component shows only while buttonModel holds Boolean.TRUE.
		bindVisibleAll(buttonModel, new JComponent[] { component });
		// Title over component in layout strings[6]; the button goes beside that block in a second
		// form with strings[28] and strings[29].
		final DefaultFormBuilder builder = new DefaultFormBuilder(
				new FormLayout(strings[6]));
		builder.append(textField);
		builder.append(component);
		final DefaultFormBuilder builder2 = new DefaultFormBuilder(
				new FormLayout(strings[28], strings[29]));
		builder2.append(btn, builder.getPanel());
		final JComponent label = builder2.getPanel();
		return label;
	}

	public static JComponent createTitledPair(final String buttonName,
			final ObservableValue property, final ObservableValue valueProp) {
		// The body is createReadOnlyPane of valueProp, shown or hidden by property.
		final JComponent label = createTitledPanel(buttonName, property,
				createReadOnlyPane(valueProp));
		return label;
	}

	/**
	 * Wraps the component in a scroll pane limited to the given height.
	 * 
	 * @param component
	 * @param height
	 * @return
	 */
	public static JScrollPane createScrollPane(final Component component, final int height) {
		// HeightLimitedScrollPane gets the component twice, as view and as its third argument,
		// together with the height.
		final JScrollPane pane = new HeightLimitedScrollPane(component,
				height, component);
		pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		// views that are not Scrollable get a fixed unit increment
		if (!(component instanceof Scrollable)) {
			// JScrollBar's default unit increment is 1 pixel, and only a Scrollable view supplies
			// its own.
			pane.getVerticalScrollBar().setUnitIncrement(25);
			pane.getVerticalScrollBar().putClientProperty(strings[15], Boolean.TRUE);
		}
		return pane;
	}

	/**
	 * Hide all components when primary component turns invisible
	 * 
	 * @param primary
	 * @param components
	 */
	public static void bindVisibilityOf(final Component primary,
			final Component[] components) {
		// VisibilityLinker gets the dependents and is added to primary's component events.
		final ComponentListener isVisible = new VisibilityLinker(components);
		primary.addComponentListener(isVisible);
		// The starting state is copied from primary.isVisible(), the component's own flag, not
		// whether it is on screen.
		for (final Component component : components)
			component.setVisible(primary.isVisible());
	}

	/**
	 * Panel listing the messages of a property with level icons; hidden
	 * when there are none.
	 * 
	 * @param board
	 * @return
	 */
	public static Component createColorPanel(final ValueWrapper board) {
		final JPanel panel = new JPanel();
		// ListPanelSync, kept under strings[22], handles later changes; fillPanel runs once now,
		// on a value that must be a List of Message or null.
		final ListPanelSync isUpdate = new ListPanelSync(panel, board);
		board.addChangeListener(isUpdate);
		panel.putClientProperty(strings[22], isUpdate);
		fillPanel(panel, (List) board.getValue());
		return panel;
	}

	private static void fillPanel(final JPanel p, final List msgValue) {
		// Old rows are removed in every case.
		p.removeAll();
		if (msgValue != null && !msgValue.isEmpty()) {
			// Layout strings[9] on p itself, one row per message: the level icon, then strings[8]
			// plus the title in the level's colour. Two messages give two rows.
			final DefaultFormBuilder builder = new DefaultFormBuilder(
					new FormLayout(strings[9]), p);
			for (final Message message : (List<Message>) msgValue) {
				final JLabel indicator = new JLabel(DetailListCellRenderer
						.iconFor(message.getLevel()).getImageIcon());
				final JLabel temp = new JLabel(strings[8]
						+ message.getTitle());
				temp.setForeground(DetailListCellRenderer.colorFor(message
						.getLevel()));
				builder.append(indicator, temp);
			}
			// Revalidated after adding rows so the layout is redone.
			p.revalidate();
			p.setVisible(true);
		} else {
			// An empty or null list hides the panel.
			p.setVisible(false);
		}
	}

	public static Component createNamedPanel(final MessageList board) {
		// ObservableListView named strings[46], with no extra sources, over board.
		return createColorPanel(new ObservableListView(strings[46],
				new ChangeSource[] {}, board));
	}

	private static void setAllValues(final ObservableList list, final boolean isSelected) {
		// Elements must be ObservableValues; each is set with notification.
		for (final ObservableValue entry : (List<ObservableValue>) list.getElements()) {
			entry.setValueNotify(Boolean.valueOf(isSelected));
		}
	}

	public static Component createSelectionButtons(final ObservableList list) {
		// Reset (green, strings[11]) and stop (yellow, strings[12]), neither focusable, in that
		// order in layout strings[10].
		final JButton btnReset = UiButtons.createButton(IconType.GREENLIGHT, strings[11]);
		final JButton btnStop = UiButtons.createButton(IconType.YELLOWLIGHT, strings[12]);
		btnStop.setFocusable(false);
		btnReset.setFocusable(false);
		// Stop goes to ActionForwarder2 and reset to ResetActionListener, both given the list.
		btnStop.addActionListener(new ActionForwarder2(list));
		btnReset.addActionListener(new ResetActionListener(list));
		final DefaultFormBuilder builder = new DefaultFormBuilder(
				new FormLayout(strings[10]));
		builder.append(btnReset, btnStop);
		final JComponent panel = builder.getPanel();
		return panel;
	}

	/**
	 * These package-level forwarders only delegate, letting other classes of the package reach the
	 * private helpers.
	 */
	static void forwardQuantity(final ObservableValue prop,
			final NumericTextField ntf, final JComboBox combo) {
		updateQuantityValue(prop, ntf, combo);
	}

	static void forwardFile(final JPanel current, final JTextField fld,
			final File newValue) {
		showFile(current, fld, newValue);
	}

	static void forwardSpinner(final JSpinner spinner) {
		updateSpinnerTooltip(spinner);
	}

	static void forwardList(final JPanel panel, final List newValue) {
		fillPanel(panel, newValue);
	}

	static void forwardAll(final ObservableList list, final boolean b) {
		setAllValues(list, b);
	}

	/** A panel stacking f(item) for each item of the list, rebuilt when the list changes. */
	public static JPanel forwardAll(final ObservableList list, final F f) {
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// Each change clears the panel and adds f(item) for every element; f must return a
		// Component.
		final ChangeListener sync = e -> {
			panel.removeAll();
			for (final Object item : list.getElements())
				panel.add((Component) f.f(item));
			panel.revalidate();
			panel.repaint();
		};
		list.addChangeListener(sync);
		// The listener is kept as a client property keyed by itself.
		panel.putClientProperty(sync, sync);
		// Run once to fill the panel.
		sync.stateChanged(null);
		return panel;
	}

	private static char[] toChars(final String s) {
		final char[] chars = s.toCharArray();
		// A one-character input gets an extra XOR with 0x10 before decode; longer input passes on
		// unchanged.
		if (chars.length == 1) {
			chars[0] ^= 0x10;
		}
		return chars;
	}

	private static String decode(final char[] chars) {
		// Each char is XORed in place with a key picked by its position modulo 5: 54, 22, 41, 126,
		// 16 for remainders 0 to 4. Position 7 gives 7 % 5 = 2, so key 41.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 54;
				break;
			case 1:
				key = 22;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 126;
				break;
			default:
				key = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interned, so equal entries share one String.
		return new String(chars).intern();
	}

	static {
		// Assigned here because they are blank finals, by the same toChars then decode steps as
		// the table.
		DATE_PATTERN = decode(toChars(""));
		DATE_MASK = decode(toChars(""));
		// 53 slots; index advances once per line, so the order of these lines fixes every
		// strings[n] used above.
		strings = new String[53];
		int index = 0;

		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));
		strings[index++] = decode(toChars(""));

		// The focus policy and the two converters are assigned after the table.
		FOCUS_POLICY = new UnitPreferences();
		FLOAT_CONVERTER = new NumberToFloat();
		DOUBLE_CONVERTER = new NumberToDouble();
	}
	
}
