/*
 * Builds Swing controls bound to observable viewer values: combo boxes, toggle buttons, spinners,
 * formatted and numeric fields, colour swatches, and the labelled rows that hold them, laid out
 * with JGoodies form builders. Many methods only forward to a sibling or an inherited
 * ComponentFactory helper under another name. The rest create a component, attach a listener to
 * the value so the component follows it, and store that listener on the component as a client
 * property. Labels, layout specs and property keys are read from decodedStrings, which the static
 * initialiser fills once when the class loads. Slice-setting rows are built through one chain:
 * createSpinnerField, createLabelledRow, createFormRow, with visibility rules added on top.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.skippy.ValueType;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.viewer.model.ModelFactory;
import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerLineStyle;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.CompositeAction;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ColorRange;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.PanelFactory;
import com.valrinix.util.ui.UiButtons;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.F;
import fj.P2;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * All members are static. Helpers called here without a qualifier and not declared here, such as
 * createIntField, createDoubleField, createRangePair, createTextCell and
 * createComboBox(ModelListenerBinding), are inherited.
 */
public class FieldFactory extends ComponentFactory {

    /** bindEnabled, as the save panel names it: the component is enabled while the (Boolean) value holds. */
    public static void bindTooltip(JComponent component, ValueWrapper valueProp) {
        // No tooltip is set here. The call only ties the enabled state to the value, and
        // bindEnabled's returned component is dropped.
        bindEnabled(component, valueProp);
    }
    /** Run-time switches the code reads; off unless set. */
    public static boolean debugMode;

    /**
     * Used as the FlowLayout gap in createStyleEditor and as the strut width in addInlineControl.
     * It is package-private, so other classes in this package can read it too.
     */
    static final int defaultSpacing = 2;
    /**
     * Static fields initialise in textual order, so this value is decoded before the static block
     * below runs. Its only use here is as the tooltip of the step field in createFieldWithLimit.
     */
    private static final String tooltipText = decode(toChars(""));
    public static boolean showHints;
    /**
     * Filled only by the static block. The index each builder reads is fixed in its code, so
     * reordering the entries changes the labels, layouts and keys of every caller.
     */
    private static String[] decodedStrings;

    // Table of decoded labels, layout specs and client property keys.
    static {
        // Every index the builders read, up to 47, must be below this length of 48, or class use
        // fails with ArrayIndexOutOfBoundsException. Each entry is decoded independently through
        // toChars and then decode.
        String[] strings = new String[48];
        strings[0] = decode(toChars(""));
        strings[1] = decode(toChars(""));
        strings[2] = decode(toChars(""));
        strings[3] = decode(toChars(""));
        strings[4] = decode(toChars(""));
        strings[5] = decode(toChars(""));
        strings[6] = decode(toChars(""));
        strings[7] = decode(toChars(""));
        strings[8] = decode(toChars(""));
        strings[9] = decode(toChars(""));
        strings[10] = decode(toChars(""));
        strings[11] = decode(toChars(""));
        strings[12] = decode(toChars(""));
        strings[13] = decode(toChars(""));
        strings[14] = decode(toChars(""));
        strings[15] = decode(toChars(""));
        strings[16] = decode(toChars(""));
        strings[17] = decode(toChars(""));
        strings[18] = decode(toChars(""));
        strings[19] = decode(toChars(""));
        strings[20] = decode(toChars(""));
        strings[21] = decode(toChars(""));
        strings[22] = decode(toChars(""));
        strings[23] = decode(toChars(""));
        strings[24] = decode(toChars(""));
        strings[25] = decode(toChars(""));
        strings[26] = decode(toChars(""));
        strings[27] = decode(toChars(""));
        strings[28] = decode(toChars(""));
        strings[29] = decode(toChars(""));
        strings[30] = decode(toChars(""));
        strings[31] = decode(toChars(""));
        strings[32] = decode(toChars(""));
        strings[33] = decode(toChars(""));
        strings[34] = decode(toChars(""));
        strings[35] = decode(toChars(""));
        strings[36] = decode(toChars(""));
        strings[37] = decode(toChars(""));
        strings[38] = decode(toChars(""));
        strings[39] = decode(toChars(""));
        strings[40] = decode(toChars(""));
        strings[41] = decode(toChars(""));
        strings[42] = decode(toChars(""));
        strings[43] = decode(toChars(""));
        strings[44] = decode(toChars(""));
        strings[45] = decode(toChars(""));
        strings[46] = decode(toChars(""));
        strings[47] = decode(toChars(""));
        // The shared field is assigned only after all 48 entries are filled.
        decodedStrings = strings;
    }

    /**
     * createBoundPanel wraps the line style's end reference in a CardPanel, so the panel is driven
     * by that value.
     */
    public static JComponent createModelComponent(ViewerLineStyle lineStyle) {
        return createBoundPanel(lineStyle.getEndRef());
    }

    /** appendModelRows, as the sub-volume settings panel names it. */
    public static void createModelComponent(DefaultFormBuilder builder, ViewerLineStyle lineStyle) {
        appendModelRows(builder, lineStyle);
    }

    /**
     * Appends two labelled rows in layout order: the start reference's text cell, then the end
     * reference's bound panel. Callers that pass their own builder get these rows after whatever
     * that builder already holds.
     */
    public static void appendModelRows(DefaultFormBuilder builder, ViewerLineStyle lineStyle) {
        builder.append(decodedStrings[31], createColourChooserRow(lineStyle));
        builder.append(decodedStrings[32], createModelComponent(lineStyle));
    }

    public static JPanel createModelPanel(ViewerLineStyle lineStyle) {
        // Only a column spec is given. DefaultFormBuilder adds a row for each append, so no row
        // spec is needed.
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(decodedStrings[20]));
        appendModelRows(builder, lineStyle);
        JPanel panel = builder.getPanel();
        // The panel takes the start reference's name, so name-based component lookups find it
        // under that value.
        panel.setName(lineStyle.getStartRef().name);
        return panel;
    }

    /** createModelPanel, createNamedToggleButton and ComponentFactory.bindEnabled as the polyline dialog names them. */
    public static JPanel createPolylinePanel(ViewerLineStyle lineStyle) { return createModelPanel(lineStyle); }
    /**
     * These one-line methods add no behaviour. A change in behaviour belongs in the method each
     * one calls.
     */
    public static JToggleButton createNamedToggle(ModelNode node, SeismicViewerModel model, String name) { return createNamedToggleButton(node, model, name); }
    public static JComponent bindEnabledState(JComponent component, ValueWrapper enabled) { return ComponentFactory.bindEnabled(component, enabled); }

    /** createNamedToggleButton, bindEnabled, appendModelRows and createFloatSpinner as the fault-set panel names them. */
    public static JToggleButton createToggleButton(ModelNode node, SeismicViewerModel model, String name) { return createNamedToggleButton(node, model, name); }
    public static JComponent bindEnabledTo(JComponent component, ValueWrapper enabled) { return ComponentFactory.bindEnabled(component, enabled); }
    public static void appendRangeFields(DefaultFormBuilder builder, ViewerLineStyle lineStyle) { appendModelRows(builder, lineStyle); }
    public static JSpinner createSpinner(ObservableValue property, Float min, Float max, Float step) { return createFloatSpinner(property, min, max, step); }
    /** The button shows the (Boolean) value as its selection, kept in step with it. */
    public static void bindButton(final AbstractButton button, final ValueWrapper value) {
        // The event is never read, so the listener can be called with null. Any value other than
        // Boolean.TRUE, null included, leaves the button unselected.
        javax.swing.event.ChangeListener l = e -> button.setSelected(Boolean.TRUE.equals(value.getValue()));
        value.addChangeListener(l);
        // Run once at once so the button shows the current value before the first change. The link
        // is one-way: clicking the button never writes back to the value.
        l.stateChanged(null);
    }

    public static JToggleButton createNamedToggleButton(ModelNode node, SeismicViewerModel model, String name) {
        // A null value source is passed on to ToggleSelectionListener3 unchanged.
        return createNamedToggleButtonWithRef(node, null, model, name);
    }

    public static JToggleButton createNamedToggleButtonWithRef(ModelNode node, ValueSource valueSource, SeismicViewerModel model, String name) {
        // The button already has an icon, so bindModelToggleButtonWithRef keeps this pencil icon
        // and the scaled pencil-add selected icon rather than putting in unscaled ones.
        JToggleButton button = UiButtons.createToggleButton(IconType.PENCIL, name);
        button.setSelectedIcon(UiButtons.scaledIcon(IconType.PENCIL_ADD.getImageIcon()));
        return bindModelToggleButtonWithRef(node, valueSource, model, button);
    }

    /** bindEnabledState, as the horizon editor binds its check boxes. */
    public static JComponent bindToggleButton(JComponent component, ValueWrapper enabled) {
        return bindEnabledState(component, enabled);
    }

    /**
     * Requires the wrapped value to be a non-null Boolean. The cast result is unboxed for
     * setSelected, so null throws NullPointerException.
     */
    public static JToggleButton bindToggleButton(ValueWrapper valueWrapper, SeismicViewerModel model, JToggleButton button) {
        // Icons are filled in only when the caller left the button without one. A caller's own
        // icons are never overwritten.
        if (button.getIcon() == null) {
            button.setIcon(IconType.PENCIL.getImageIcon());
            button.setSelectedIcon(IconType.PENCIL_ADD.getImageIcon());
        }
        // A non-focusable button can't take keyboard focus, so a click leaves focus where it was.
        button.setFocusable(false);
        // ToggleStateValue wraps the value, and the initial selection is read through that
        // wrapper, not from valueWrapper directly. The same wrapper object is passed to the click
        // listener, so both see one state.
        ObservableValue observableValue = new ToggleStateValue(valueWrapper, false);
        Boolean selected = (Boolean) observableValue.getValue();
        button.setSelected(selected);
        button.addActionListener(new ToggleSelectionListener(button, observableValue, model, valueWrapper));
        // The button takes the raw value's name, not the wrapper's.
        button.setName(valueWrapper.name);
        return button;
    }

    public static JToggleButton bindModelToggleButton(ModelNode node, SeismicViewerModel model, JToggleButton button) {
        return bindModelToggleButtonWithRef(node, null, model, button);
    }

    public static JToggleButton bindModelToggleButtonWithRef(ModelNode node, ValueSource valueSource, SeismicViewerModel model, JToggleButton button) {
        if (button.getIcon() == null) {
            button.setIcon(IconType.PENCIL.getImageIcon());
            button.setSelectedIcon(IconType.PENCIL_ADD.getImageIcon());
        }
        button.setFocusable(false);
        // Same precondition as bindToggleButton: the node's value property must hold a non-null
        // Boolean, or unboxing throws NullPointerException.
        Boolean selected = (Boolean) node.getValueProperty().getValue();
        button.setSelected(selected);
        // Clicks are handled by ToggleSelectionListener3, which gets the node, the value source
        // (which may be null), the model and the button itself.
        button.addActionListener(new ToggleSelectionListener3(button, node, valueSource, model));
        button.setName(node.getValueProperty().name);
        return button;
    }

    /**
     * Same as createComboBoxSelected except that the flag is false. The flag is passed through as
     * the visible argument of ModelListenerBinding.
     */
    public static JComboBox createComboBox(ObservableValue selectedItem, ObservableList styleList) {
        return createComboBoxWithFlag(selectedItem, styleList, false);
    }

    /** Choices held by a value (a collection, or one item). */
    public static JComboBox createComboBox(ObservableValue selectedItem, ValueWrapper options) {
        // The holder's choices are turned into an ObservableList by writeFileBinding, and then the
        // list overload with flag false is used.
        return createComboBox(selectedItem, ObservableList.writeFileBinding(options));
    }

    /** createDoubleField, as the well curve form names it. */
    public static javax.swing.JTextField createNumberField(ObservableValue prop, double min, double max, int decimals, boolean isRatio) {
        return createDoubleField(prop, min, max, decimals, isRatio);
    }

    /** createComboBox over the choices a value holds, as the horizon settings page names it. */
    public static JComboBox createSelectionRow(ObservableValue selectedItem, ValueWrapper options) {
        return createComboBox(selectedItem, options);
    }

    /** createComboBox over the choices a value holds, as the horizon-picking form names it. */
    public static JComboBox createSelectableComboBox(ObservableValue selectedItem, ValueWrapper options) {
        return createComboBox(selectedItem, options);
    }

    public static JComboBox createComboBox(ObservableValue selectedItem, Object[] options) {
        // Arrays.asList gives a fixed-size list view backed by the array, and ItemList2 wraps that
        // view for the list overload.
        return createComboBox(selectedItem, new com.valrinix.util.ItemList2(java.util.Arrays.asList(options)));
    }

    /** createSelectionComboBox over a fixed array of choices (a layer's names). */
    public static JComboBox createSelectionComboBox(ObservableValue selectedItem, Object[] options) {
        // The wrapped list picks the inherited list overload of createSelectionComboBox, not this
        // array overload, so there is no recursion.
        return createSelectionComboBox(selectedItem, new com.valrinix.util.ItemList2(java.util.Arrays.asList(options)));
    }

    /** createComboBoxSelected, as the coherency form names it. */
    public static JComboBox createStyleProperty(ObservableValue selectedItem, ObservableList styleList) {
        return createComboBoxSelected(selectedItem, styleList);
    }

    public static JComboBox createComboBoxSelected(ObservableValue selectedItem, ObservableList styleList) {
        return createComboBoxWithFlag(selectedItem, styleList, true);
    }

    public static JComboBox createComboBoxWithFlag(ObservableValue selectedItem, ObservableList styleList, boolean flag) {
        // No visibility filter is given, so createFilteredComboBox skips the enabling listener.
        return createFilteredComboBox(selectedItem, styleList, flag, null);
    }

    public static JComboBox createModelComboBox(ObservableValue selectedItem, ObservableList itemList, boolean flag) {
        // The raw list is first passed through ModelFactory.wrap, and the wrapped list is what the
        // combo box binds to.
        return createComboBoxWithFlag(selectedItem, ModelFactory.wrap(itemList), flag);
    }

    public static JComboBox createPairedComboBox(ObservableValue selectedItem, ObservableList itemList, Icon icon, ObservableValue secondarySelectedItem, ObservableList secondaryItemList, Icon secondaryIcon, boolean visible, boolean flag) {
        // CompositeAction joins both lists into one list of entries, so a single combo box offers
        // primary and secondary items together.
        CompositeAction compositeAction = new CompositeAction(new ObservableList[]{itemList, secondaryItemList});
        // The proxy value is named primaryName + separator + secondaryName. Its first value comes
        // from the primary source when visible is true, and from the secondary source otherwise.
        // Both values are cast to ViewerItem, so a value of another type throws
        // ClassCastException.
        ObservableValue observableValue = new ObservableValue(selectedItem.name + decodedStrings[24] + secondarySelectedItem.name, visible ? (ViewerItem) selectedItem.getValue() : (ViewerItem) secondarySelectedItem.getValue());
        JComboBox comboBox = createFilteredComboBox(observableValue, compositeAction, flag, null);
        // PairComboListener watches the proxy and gets both sources and both lists, so a choice
        // made in the combo can reach whichever source owns the chosen item.
        PairComboListener pairListener = new PairComboListener(observableValue, selectedItem, secondarySelectedItem, itemList, secondaryItemList);
        observableValue.addChangeListener(pairListener);
        // One listener, registered on both sources, keeps the proxy in step when either source
        // changes from outside the combo box.
        SourceSelectionListener selectionSync = new SourceSelectionListener(observableValue, selectedItem, secondarySelectedItem);
        selectedItem.addListener(selectionSync);
        secondarySelectedItem.addListener(selectionSync);
        // Both listeners are stored on the combo box under their own keys. The combo box therefore
        // holds references to the objects registered on the values.
        comboBox.putClientProperty(decodedStrings[23], pairListener);
        comboBox.putClientProperty(decodedStrings[25], selectionSync);
        ComboBinder.bind(comboBox);
        // The renderer gets the primary item list and both icons, so it can show a different icon
        // for items from each list.
        comboBox.setRenderer(new IconListCellRenderer(itemList, icon, secondaryIcon));
        return comboBox;
    }

    public static JComboBox createFilteredComboBox(ObservableValue selectedItem, ObservableList itemList, boolean visible, F visibilityFilter) {
        // The inherited createComboBox(ModelListenerBinding) builds the combo box from a binding
        // of the selected value and the list.
        JComboBox comboBox = createComboBox(new ModelListenerBinding(selectedItem, itemList, visible));
        // With a filter, the list is mapped through it (map2). The enabling listener is evaluated
        // once now and again on every change to the original list.
        if (visibilityFilter != null) {
            ObservableList filteredList = itemList.map2(visibilityFilter);
            PropertyEnablingListener enabledListener = new PropertyEnablingListener(selectedItem, visible, filteredList);
            enabledListener.stateChanged(null);
            itemList.addListener(enabledListener);
            comboBox.putClientProperty(decodedStrings[1], enabledListener);
        }
        // The tooltip updater is registered on the selected value, stored on the combo box, and
        // run once so the tooltip matches the first selection.
        TooltipUpdater tooltipUpdater = new TooltipUpdater(comboBox, selectedItem);
        selectedItem.addChangeListener(tooltipUpdater);
        comboBox.putClientProperty(decodedStrings[0], tooltipUpdater);
        tooltipUpdater.stateChanged(null);
        // The combo box takes the selected value's name.
        comboBox.setName(selectedItem.name);
        return comboBox;
    }

    public static AbstractButton createVisibilityButton(ObservableValue label, ValueWrapper value) {
        // The label value is cast to ValueWrapper to build the button. An ObservableValue that is
        // not a ValueWrapper would throw ClassCastException.
        AbstractButton button = createBoundButton((ValueWrapper) label);
        // The value must hold a non-null Boolean, because unboxing for setVisible would throw
        // NullPointerException on null.
        Boolean visible = (Boolean) value.getValue();
        button.setVisible(visible);
        VisibilityBinding binding = new VisibilityBinding(button, value);
        value.addChangeListener(binding);
        // Key 21 is shared with createBoundRow and addBoundSeparator, each of which stores its own
        // visibility listener on its own component.
        button.putClientProperty(decodedStrings[21], binding);
        button.setName(label.name);
        return button;
    }

    public static JList createListView(ObservableValue selectedItem, ObservableList itemList) {
        return new SelectionList(selectedItem, itemList);
    }

    /** createColourChooserRow (the model's name field) and createComboBox, as the product and horizon panels name them. */
    public static JComponent createModelField(ViewerLineStyle lineStyle) {
        return createColourChooserRow(lineStyle);
    }

    /** createTargetField, createModelField and createModelComponent, as the volume parameter panel names them. */
    public static JComboBox createLinkedField(ObservableValue selectedItem, ValueWrapper options) {
        return createTargetField(selectedItem, options);
    }

    public static JComponent createProductEditor(ViewerLineStyle lineStyle) {
        return createModelField(lineStyle);
    }

    public static JComponent createProductOptions(ViewerLineStyle lineStyle) {
        return createModelComponent(lineStyle);
    }

    public static JComboBox createTargetField(ObservableValue selectedItem, ValueWrapper options) {
        return createComboBox(selectedItem, options);
    }

    public static JComponent createColourChooserRow(ViewerLineStyle lineStyle) {
        // This overload shows only the start reference as a text cell. The swatch-and-button form
        // is the overload below.
        return createTextCell(lineStyle.getStartRef());
    }

    /** The colour bar image the value holds, and a button for the chooser action when there is one. */
    public static JComponent createColourChooserRow(ValueWrapper image, javax.swing.Action chooser) {
        JLabel label = createBoundLabel(image);
        // With no chooser action the bare label is returned, so callers get a JLabel or a JPanel
        // depending on the argument.
        if (chooser == null) return label;
        JPanel row = new JPanel(new java.awt.BorderLayout());
        // BorderLayout.add without a constraint puts the label in CENTER, so it takes the width
        // the east button leaves.
        row.add(label);
        row.add(new JButton(chooser), java.awt.BorderLayout.EAST);
        return row;
    }

    /** A text field for a unit's name. */
    public static JTextField createUnitField(ObservableValue unit) {
        return createTextField(unit);
    }

    /** A label of the given text whose tooltip is the value (a String). */
    public static JLabel createLabelFor(ValueWrapper value, String text) {
        JLabel label = new JLabel(text);
        // The order (value, label) resolves to an inherited overload. The bindTooltip declared
        // above takes (component, value) and only binds the enabled state.
        bindTooltip(value, label);
        return label;
    }

    public static JPanel createBoundPanel(ValueWrapper value) {
        return new CardPanel(value);
    }

    public static JButton createBoundButton(ValueWrapper value) {
        return new ValueButton(value);
    }

    public static JLabel createBoundLabel(ValueWrapper value) {
        return new ValueLabel(value);
    }

    /** A full-width row: the label and the value shown beside it. */
    public static JComponent createValueRow(String label, ValueWrapper value) {
        // A 5-pixel horizontal gap separates the fixed-width label on the west from the value
        // label in the centre, which takes the remaining width.
        JPanel row = new JPanel(new java.awt.BorderLayout(5, 0));
        row.add(new JLabel(label), java.awt.BorderLayout.WEST);
        row.add(createBoundLabel(value), java.awt.BorderLayout.CENTER);
        return row;
    }

    /** A value that follows what the thunk computes (for fields bound to an ObservableValue). */
    public static ObservableValue createSourceValue(final Thunk source) {
        // The value starts as a snapshot of the thunk. Each change is copied with setValueNotify,
        // so the returned value's own listeners fire. Writes to the returned value never reach the
        // thunk.
        final ObservableValue value = ObservableValue.ofValue(source.getValue());
        source.addChangeListener(e -> value.setValueNotify(source.getValue()));
        return value;
    }

    /** A label showing the value, under the given component name. */
    public static JLabel createBoundLabel(ValueWrapper value, String name) {
        JLabel label = createBoundLabel(value);
        // The name is set after creation, overriding any name createBoundLabel gave the label.
        label.setName(name);
        return label;
    }

    /** A choice of the selected item among the listed options (as the horizon panel picks its product type). */
    public static JComboBox createRangePanel(ObservableValue selectedItem, ValueWrapper options) {
        return createComboBox(selectedItem, options);
    }

    public static JProgressBar createReadOnlyPane(ValueWrapper value) {
        // Fixes the progress range to 0 through 100.
        return createRangedProgressBar(value, 0, 100);
    }

    public static JProgressBar createRangedProgressBar(ValueWrapper value, int min, int max) {
        return new ProgressIndicatorBar(min, max, value);
    }

    /** A check box with the label, bound to the (Boolean) node. */
    public static javax.swing.JCheckBox createNodeRow(ObservableValue node, String label) {
        // Note the argument order: the label comes first in createLabeledCheckBox.
        return createLabeledCheckBox(label, node);
    }

    /** The colour's swatch; a click on it chooses the colour. */
    public static JComponent createColourField(ObservableValue value) {
        // A null anchor is passed to createColourSwatch.
        return createColourSwatch(value, null);
    }

    /** A label showing the value (createBoundLabel). */
    public static JLabel createBindingField(ValueWrapper value) {
        return createBoundLabel(value);
    }

    /** The component, enabled while the (Boolean) value holds. */
    public static JComponent createComponentRow(JComponent component, ValueWrapper enabled) {
        return bindEnabled(component, enabled);
    }

    /** createDoubleField, as the horizon settings page names it. */
    public static JTextField createRangedDoubleField(ObservableValue value, double min, double max, int decimals, boolean isRatio) {
        return createDoubleField(value, min, max, decimals, isRatio);
    }

    public static JPanel createPairPanel(ValueWrapper value, JComponent first, JComponent second) {
        // The bound CardPanel receives both components under the constraints at indices 15 and 14,
        // and the panel takes the value's name.
        JPanel panel = createBoundPanel(value);
        panel.add(first, decodedStrings[15]);
        panel.add(second, decodedStrings[14]);
        panel.setName(value.name);
        return panel;
    }

    /** A label showing the value, enabled while the context (the volume or range it refers to) is set. */
    public static JLabel createTextRow(ValueWrapper value, ValueWrapper context) {
        JLabel label = createBoundLabel(value);
        // Thunk.nonNull derives the enabled flag from the context, so only the label's enabled
        // state depends on it. Its text still follows the value.
        bindEnabled(label, Thunk.nonNull(context));
        return label;
    }

    /** createComboBox over the choices, as the horizon settings panel names it. */
    public static JComboBox createFieldChooser(ObservableValue selectedItem, ObservableList choices) {
        return createComboBox(selectedItem, choices);
    }

    /** A read-only check box showing a boolean value (whenNone while it holds none), shown enabled while the selection is set. */
    public static javax.swing.JCheckBox createBoundCheckBox(ValueWrapper value, boolean whenNone, ValueWrapper selection, String name) {
        javax.swing.JCheckBox box = new javax.swing.JCheckBox(name);
        // One routine sets both the selection and the enabled state. A null value shows whenNone,
        // and any other value must be a Boolean or the cast throws ClassCastException.
        Runnable sync = () -> {
            Object v = value.getValue();
            box.setSelected(v == null ? whenNone : ((Boolean) v).booleanValue());
            box.setEnabled(selection.getValue() != null);
        };
        sync.run();
        value.addChangeListener(e -> sync.run());
        selection.addChangeListener(e -> sync.run());
        // Re-syncing after a click makes the box read-only. If the value is TRUE and the user
        // clicks, Swing deselects the box, then sync sets it back to selected, and the value is
        // never written.
        box.addActionListener(e -> sync.run());
        // Not focusable, so clicks on it don't move keyboard focus.
        box.setFocusable(false);
        return box;
    }

    /** A labelled check box bound to a boolean value. */
    public static javax.swing.JCheckBox createRowWithDefaultLevel(String label, ObservableValue value) {
        return ComponentFactory.createCheckBox(label, value);
    }

    /** A choice of the value among the options a holder holds (createComboBox), as the volume editor's mode row. */
    public static JComboBox createRowWithDefaultLevel(ObservableValue value, ValueWrapper options) {
        return createComboBox(value, options);
    }

    /** createBoundLabel, the component enabled while the flag is true (bindEnabledState), and so for each one, as the volume editor names them. */
    public static JLabel createLabel(ValueWrapper value) {
        return createBoundLabel(value);
    }

    /**
     * One component is bound through the same path as bindEnabledState. The method below does the
     * same for many.
     */
    public static JComponent bindField(JComponent component, ValueWrapper enabled) {
        return bindEnabledState(component, enabled);
    }

    public static void bindAllEnabled(ValueWrapper enabled, Component[] components) {
        // Each component is cast to JComponent, so a plain AWT component throws
        // ClassCastException. Components already bound before the failing one stay bound.
        for (Component component : components)
            bindEnabledState((JComponent) component, enabled);
    }

    public static JComponent createRowWithDefaultLevel(String label, SliceSettings model) {
        // The minimum level is 2: the row shows only while the settings' sample list has at least
        // two entries. With one sample it is hidden; with two it appears.
        return createRowWithLevel(label, model, 2);
    }

    public static JComponent createRowWithLevelDeg(String name, SliceSettings settings, ObservableList propertyList) {
        // The minimum is 1 here, and it is counted against the given list, not the sample list. An
        // empty list hides the row.
        int minLevel = 1;
        return createRowWithLevelAndValue(name, settings, propertyList, minLevel);
    }

    /**
     * Visibility follows a Boolean value, not a count. The row is built the same way as the level
     * variants.
     */
    public static JComponent createBoundRow(String label, SliceSettings model, ValueWrapper value) {
        JComponent spinnerField = createSpinnerField(label, model);
        JPanel row = createLabelledRow(label, model, spinnerField);
        Boolean visible = (Boolean) value.getValue();
        // The value must be a non-null Boolean, because unboxing for setVisible would throw
        // NullPointerException on null.
        row.setVisible(visible);
        VisibilityListener panelListener = new VisibilityListener(row, value);
        value.addChangeListener(panelListener);
        row.putClientProperty(decodedStrings[21], panelListener);
        row.setName(label);
        return row;
    }

    public static JComponent createRowWithLevel(String label, SliceSettings model, int minLevel) {
        JComponent spinnerField = createSpinnerField(label, model);
        JPanel formRow = createLabelledRow(label, model, spinnerField);
        // The initial visibility compares the sample count with the minimum. Later updates arrive
        // through the listener on displayValue.
        int levelValue = model.getSample().size();
        formRow.setVisible(levelValue >= minLevel);
        // VisibilityChangeListener gets the row, the settings and the same minimum. It is
        // registered on displayValue and kept under key 2.
        VisibilityChangeListener visibilityListener = new VisibilityChangeListener(formRow, model, minLevel);
        model.displayValue.addChangeListener(visibilityListener);
        formRow.putClientProperty(decodedStrings[2], visibilityListener);
        formRow.setName(label);
        return formRow;
    }

    public static JComponent createRowWithLevelAndValue(String label, SliceSettings model, ObservableList dataList, int minLevel) {
        JComponent spinnerField = createSpinnerField(label, model);
        JPanel formRow = createLabelledRow(label, model, spinnerField);
        // size2 on the data list decides the initial visibility. For example, 0 items with a
        // minimum of 1 keeps the row hidden.
        int dataSize = dataList.size2();
        formRow.setVisible(dataSize >= minLevel);
        PanelVisibilityListener visibilityListener = new PanelVisibilityListener(formRow, dataList, minLevel);
        // The listener is registered on the data list, so adding or removing items can show or
        // hide the row.
        dataList.addListener(visibilityListener);
        formRow.putClientProperty(decodedStrings[34], visibilityListener);
        formRow.setName(label);
        return formRow;
    }

    public static JPanel createLabelledRow(String label, SliceSettings model, JComponent field) {
        JLabel labelComponent = new JLabel(label);
        // The label text is used both as the JLabel's text and, inside createFormRow, as the row
        // name and field-name prefix.
        return createFormRow(label, labelComponent, model, field);
    }

    public static JPanel createFormRow(String name, JComponent labelField, SliceSettings model, JComponent textField) {
        // Column and row specs come from indices 30 and 29. append(a, b, c) then places the label,
        // the field and the unit text field in consecutive columns of one row.
        FormLayout layout = new FormLayout(decodedStrings[30], decodedStrings[29]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        // This is the private two-argument createTextRow, which makes a UnitFormattedField. It is
        // not the public overload that builds an enabled-bound label.
        JComponent textRow = createTextRow(name, model);
        builder.append(labelField, textField, textRow);
        JPanel panel = builder.getPanel();
        panel.setName(name);
        return panel;
    }

    public static JSpinner createSpinnerField(String label, SliceSettings model) {
        // The spinner model wraps the slice settings, so stepping the spinner works through
        // UnitSpinnerModel on those settings.
        UnitSpinnerModel spinnerModel = new UnitSpinnerModel(model);
        JSpinner spinner = new FixedHeightSpinner(spinnerModel, label);
        // The editor gets its own name, the label plus the suffix at index 47, so it can be found
        // apart from the spinner.
        spinner.getEditor().setName(label + decodedStrings[47]);
        return spinner;
    }

    /** A check box for a flag, captioned by label (ComponentFactory.createCheckField), as the process and horizon forms name it. */
    public static com.valrinix.util.swing.FormComponent createEditableComboBox(String label, ObservableValue flag) {
        return ComponentFactory.createCheckField(label, flag);
    }

    public static JComboBox createEditableSelectionComboBox(ObservableValue selectedItem, ObservableList options) {
        // Qualified so that the hidden superclass method with the same signature is called. Left
        // unqualified, the call would resolve to this method and recurse without end.
        return ComponentFactory.createEditableSelectionComboBox(selectedItem, options);
    }

    public static JComboBox createEditableComboBox(String label, SliceSettings settings) {
        // The combo box's items come from SampleComboBoxModel over the settings.
        SampleComboBoxModel sampleComboBox = new SampleComboBoxModel(settings);
        // A derived thunk combines the default options with the settings' display value through
        // MaxLabelWidthFunction. It is passed to the combo box along with the item model.
        Thunk comboBoxModel = Thunk.defaultOptions().combine(settings.displayValue, new MaxLabelWidthFunction());
        JComboBox comboBox = new ComboBoxPropertyModel(label + decodedStrings[33], sampleComboBox, comboBoxModel);
        comboBox.setEditable(true);
        // The derived thunk is refreshed only after the combo box is built and made editable, so
        // its first value is computed with the combo box already in place.
        comboBoxModel.refresh();
        return comboBox;
    }

    private static JComponent createTextRow(String label, SliceSettings model) {
        UnitFormattedField formattedField = new UnitFormattedField(model);
        // The field name is the row label plus the suffix at index 28, alongside the spinner
        // editor name made in createSpinnerField.
        formattedField.setName(label + decodedStrings[28]);
        return formattedField;
    }

    public static void addComboBoxRow(JPanel panel, ObservableValue selectedItem, ObservableList styleList) {
        JComboBox comboBox = createComboBox(selectedItem, styleList);
        // This is the only labelled combo here that passes the extra argument 2 to
        // createLabeledCombo.
        JPanel row = ComponentFactory.createLabeledCombo(decodedStrings[27], comboBox, 2);
        row.setName(selectedItem.name);
        panel.add(row);
    }

    public static void addToggleRow(JPanel panel, SeismicViewerModel model) {
        // A strut of 5 comes before the combo box and glue after it. In a box layout the glue
        // takes the spare width and keeps the combo box at the left.
        JComboBox comboBox = ComponentFactory.createSelectionComboBox(model.displayMode, model.displayChoices);
        comboBox.setName(model.displayMode.name);
        panel.add(Box.createHorizontalStrut(5));
        panel.add(comboBox);
        panel.add(Box.createHorizontalGlue());
    }

    public static void addNamedComboBoxRow(JPanel panel, ObservableValue selectedItem, ObservableList itemList) {
        JComboBox comboBox = ComponentFactory.createSelectionComboBox(selectedItem, itemList);
        comboBox.setName(selectedItem.name);
        // The combo box and its labelled row carry the same name.
        JPanel labeledRow = ComponentFactory.createLabeledCombo(decodedStrings[26], comboBox);
        labeledRow.setName(selectedItem.name);
        panel.add(labeledRow);
    }

    public static void addGroupComboRow(JPanel panel, SeismicViewerModel model) {
        // The focused product is paired with the model's volume list, and the group value with the
        // group list. visibleFlag picks which one seeds the combo box, and it must be a non-null
        // Boolean.
        JComboBox comboBox = createPairedComboBox(model.focusedProduct, model.getVolumes(), IconType.DUGIO.getImageIcon(), model.groupValue, model.groupList, IconType.GROUP.getImageIcon(), ((Boolean) model.visibleFlag.getValue()), true);
        JPanel row = ComponentFactory.createLabeledCombo(decodedStrings[3], comboBox);
        panel.add(row);
    }

    public static void addTwoLevelRows(JPanel panel, SliceSettings levelModel, SliceSettings textModel) {
        // The level row is added before the text row, each with its own strut and glue.
        addLevelRow(panel, levelModel);
        addTextLevelRow(panel, textModel);
    }

    public static void addLevelRow(JPanel panel, SliceSettings levelModel) {
        panel.add(Box.createHorizontalStrut(5));
        // The label at index 11 marks level rows and the one at index 22 marks text rows, across
        // the plain, bound and value variants below.
        panel.add(createRowWithDefaultLevel(decodedStrings[11], levelModel));
        panel.add(Box.createHorizontalGlue());
    }

    public static void addBoundLevelRow(JPanel panel, SliceSettings levelModel, ValueWrapper value) {
        panel.add(Box.createHorizontalStrut(5));
        panel.add(createBoundRow(decodedStrings[11], levelModel, value));
        panel.add(Box.createHorizontalGlue());
    }

    public static void addTextLevelRow(JPanel panel, SliceSettings textModel) {
        panel.add(Box.createHorizontalStrut(5));
        panel.add(createRowWithDefaultLevel(decodedStrings[22], textModel));
        panel.add(Box.createHorizontalGlue());
    }

    public static void addBoundTextRow(JPanel panel, SliceSettings textModel, ValueWrapper value) {
        panel.add(Box.createHorizontalStrut(5));
        panel.add(createBoundRow(decodedStrings[22], textModel, value));
        panel.add(Box.createHorizontalGlue());
    }

    public static void addValueLevelRow(JPanel panel, SliceSettings levelModel, ObservableList dataList) {
        panel.add(Box.createHorizontalStrut(5));
        panel.add(createRowWithLevelDeg(decodedStrings[11], levelModel, dataList));
        panel.add(Box.createHorizontalGlue());
    }

    public static void addValueTextRow(JPanel panel, SliceSettings textModel, ObservableList dataList) {
        panel.add(Box.createHorizontalStrut(5));
        panel.add(createRowWithLevelDeg(decodedStrings[22], textModel, dataList));
        panel.add(Box.createHorizontalGlue());
    }

    public static JPanel createHeaderPanel(SeismicViewerModel model) {
        return new ListPanel(model);
    }

    private static JPanel createSeismicPanel(SeismicViewerModel model, SeismicKind kind) {
        // The row is named and labelled after the kind's toString. The displayed label follows the
        // focused product mapped through SeismicConverter for that kind.
        String label = kind.toString();
        Thunk thunk = model.focusedProduct.map(new SeismicConverter(kind));
        SliceSettings sliceSettings = model.getSliceFor(kind);
        JComponent rowLabel = ComponentFactory.createLabel(thunk);
        JComponent spinnerField = createSpinnerField(label, sliceSettings);
        // The left cell is the derived label, not a plain JLabel, and the spinner and unit field
        // use the kind's own slice settings.
        return createFormRow(label, rowLabel, sliceSettings, spinnerField);
    }

    public static void addLevelField(JPanel panel, SliceSettings model) {
        FormLayout layout = new FormLayout(decodedStrings[35], decodedStrings[36]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        // An empty label leaves the row's JLabel blank and its name empty. The spinner editor's
        // name becomes just the suffix.
        JComponent levelRow = createRowWithDefaultLevel("", model);
        builder.append(levelRow);
        // A strut is added but no glue, unlike addLevelRow.
        panel.add(Box.createHorizontalStrut(5));
        JPanel containerPanel = builder.getPanel();
        panel.add(containerPanel);
    }

    public static void addNamedComboRow(JPanel panel, ObservableValue selectedItem, ObservableList itemList) {
        JComboBox comboBox = createComboBox(selectedItem, itemList);
        JPanel row = ComponentFactory.createLabeledCombo(decodedStrings[16], comboBox);
        row.setName(selectedItem.name);
        panel.add(row);
    }

    /** Adds a combo box choosing the selected item (e.g. the current survey) among the items. */
    public static void addSurveySelector(JPanel panel, ObservableValue selectedItem, ObservableList items) {
        // Adds a bare combo box with flag false, no label and no name.
        panel.add(createComboBox(selectedItem, items));
    }

    /** A check box bound to value, enabled while enabled (when given) holds true. */
    public static javax.swing.JCheckBox createToggle(ValueWrapper value, ValueWrapper enabled) {
        javax.swing.JCheckBox box = createObservedCheckBox(value);
        // With a null enabled value the box stays always enabled.
        if (enabled != null) bindEnabled(box, enabled);
        return box;
    }

    /** Shows the component while shown holds true. */
    public static Component bindVisibility(ValueWrapper shown, Component component) {
        // The three-argument inherited bindVisibility is called with Boolean.TRUE as the value
        // that shows the component. The different argument order keeps this from calling itself.
        return bindVisibility(component, shown, Boolean.TRUE);
    }

    /** Callers name createBooleanCheckBox also createCheckBox. */
    public static javax.swing.JCheckBox createCheckBox(ObservableValue property) {
        return createBooleanCheckBox(property);
    }

    /** The 3-D viewer's tool bar: the vertical unit the views show (displayMode among displayChoices). */
    public static void addModelControls(JPanel panel, SeismicViewerModel model) {
        // Builds the same combo box as addToggleRow, without the strut and glue around it.
        JComboBox comboBox = ComponentFactory.createSelectionComboBox(model.displayMode, model.displayChoices);
        comboBox.setName(model.displayMode.name);
        panel.add(comboBox);
    }

    /** The vertical (time) slice's level field. */
    public static void addTimeControl(JPanel panel, SliceSettings slice) {
        addLevelField(panel, slice);
    }

    /** Shows the inline (crossline) slice's position, enabled while the slice can be shown. */
    public static void addInlineControl(JPanel panel, ValueWrapper position, ValueWrapper enabled) {
        panel.add(Box.createHorizontalStrut(defaultSpacing));
        // The position label's enabled state follows the given flag. The crossline control reuses
        // this method unchanged.
        panel.add(bindEnabled(ComponentFactory.createLabel(position), enabled));
    }

    public static void addCrosslineControl(JPanel panel, ValueWrapper position, ValueWrapper enabled) {
        addInlineControl(panel, position, enabled);
    }

    /** Buttons moving the loader's slice (a SliceLoader) one step back and on, enabled while it can be shown. */
    public static void addStepButtons(JPanel panel, Thunk loader) {
        JButton back = new JButton(IconType.ARROW_LEFT.getImageIcon()), on = new JButton(IconType.ARROW_RIGHT.getImageIcon());
        // The loader is cast to SliceLoader only when a button is clicked. A thunk of another type
        // builds fine but throws ClassCastException on the first click.
        back.addActionListener(e -> ((SliceLoader) loader).step(-1));
        on.addActionListener(e -> ((SliceLoader) loader).step(1));
        // Both buttons take their enabled state from the same loader.
        bindEnabled(back, loader);
        bindEnabled(on, loader);
        panel.add(back);
        panel.add(on);
    }

    /** The name of the survey the views show. */
    public static JLabel createModelLabel(SeismicViewerModel model) {
        return ComponentFactory.createLabel(model.currentSurvey);
    }

    /** Chooses the line a section follows (or the boundary shown) among the lines. */
    public static void addSectionControl(JPanel panel, ObservableValue selected, ObservableList lines) {
        addSurveySelector(panel, selected, lines);
    }

    public static void addBoundaryControl(JPanel panel, ObservableValue selected, ObservableList lines) {
        addSurveySelector(panel, selected, lines);
    }

    /** The sections' option: whether the arbitrary cuts are marked. */
    public static void addModelOptions(JPanel panel, SeismicViewerModel model) {
        // createCheckBox here forwards to createBooleanCheckBox.
        panel.add(createCheckBox(model.showArbcutMarkers));
    }

    public static void addSeparator(JPanel panel) {
        panel.add(Box.createHorizontalStrut(2));
        // JSeparator(1) uses SwingConstants.VERTICAL, and a 2-pixel strut is placed on each side.
        panel.add(new JSeparator(1));
        panel.add(Box.createHorizontalStrut(2));
    }

    public static void addBoundSeparator(JPanel panel, ValueWrapper value) {
        Component leftSpacer = Box.createHorizontalStrut(2);
        JSeparator separator = new JSeparator(1);
        Component rightSpacer = Box.createHorizontalStrut(2);
        // All three parts are shown or hidden together. The value is read three times and must be
        // a non-null Boolean each time.
        leftSpacer.setVisible((Boolean) value.getValue());
        separator.setVisible((Boolean) value.getValue());
        rightSpacer.setVisible((Boolean) value.getValue());
        // One listener gets all three parts. It is stored on the separator only, under key 21.
        VisibilityListener3 panelListener = new VisibilityListener3(leftSpacer, value, separator, rightSpacer);
        value.addChangeListener(panelListener);
        separator.putClientProperty(decodedStrings[21], panelListener);
        panel.add(leftSpacer);
        panel.add(separator);
        panel.add(rightSpacer);
    }

    public static JComponent createIntSpinnerRow(ValueWrapper value, ObservableValue selectedItem) {
        // The number type decides which range pair and which value field are built, and how
        // SampleRangeUpdater and SampleTypeListener treat the numbers.
        return createNumericSpinnerRow(value, selectedItem, ValueType._Int);
    }

    public static JComponent createDoubleSpinnerRow(ValueWrapper minValue, ObservableValue value) {
        return createNumericSpinnerRow(minValue, value, ValueType._Double);
    }

    protected static JComponent createNumericSpinnerRow(ValueWrapper value, ObservableValue label, ValueType numberType) {
        // Three helper values are named after the label value with suffixes 10, 5 and 8. They are
        // the range pair and the step or count field shown in the row.
        ObservableValue minLabelValue = new ObservableValue(label.name + decodedStrings[10]);
        ObservableValue rangeStart = new ObservableValue(label.name + decodedStrings[5]);
        ObservableValue rangeEnd = new ObservableValue(label.name + decodedStrings[8]);
        // SampleRangeUpdater fills the helpers from the label value. It runs once now, so the
        // fields start filled, and again on each change to the label value.
        SampleRangeUpdater rangeListener = new SampleRangeUpdater(label, minLabelValue, numberType, rangeStart, rangeEnd);
        rangeListener.stateChanged(null);
        // SampleTypeListener watches the three helpers and the value, so an edit in any field or a
        // change of the value reaches it.
        SampleTypeListener listener = new SampleTypeListener(numberType, value, minLabelValue, rangeStart, rangeEnd, label);
        minLabelValue.addListener(listener);
        rangeStart.addListener(listener);
        rangeEnd.addListener(listener);
        value.addListener(listener);
        label.addListener(rangeListener);
        // Integer rows get an integer pair; other rows get a double pair with 2 decimals.
        P2 rangeField = numberType == ValueType._Int
                ? createRangePair(minLabelValue, rangeStart)
                : createDoubleRangePair(minLabelValue, rangeStart, 2);
        // The third field edits rangeEnd: integers from 1 up, or doubles from 0.0 up with 2
        // decimals.
        JTextField valueInput = numberType == ValueType._Int
                ? createIntField(rangeEnd, 1, Integer.MAX_VALUE, false)
                : createDoubleField(rangeEnd, 0.0, Double.MAX_VALUE, 2, false);
        FormLayout layout = new FormLayout(decodedStrings[7]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        // Cells are appended in the layout's column order: range start, blank label, range end,
        // label 9, value field, label 6. Changing the order needs a matching layout spec.
        builder.append((Component) rangeField._1());
        builder.append(new JLabel(""));
        builder.append((Component) rangeField._2());
        builder.append(new JLabel(decodedStrings[9]));
        builder.append(valueInput);
        builder.append(new JLabel(decodedStrings[6]));
        JPanel panel = builder.getPanel();
        // Only SampleTypeListener is stored on the panel, under key 4. SampleRangeUpdater is not
        // stored on any component.
        panel.putClientProperty(decodedStrings[4], listener);
        return panel;
    }

    public static JComponent createFormattedField(ObservableValue value) {
        // The field is built on a fresh empty value, not bound to value directly. The two
        // listeners below copy in each direction.
        JFormattedTextField textField = ComponentFactory.createFormattedTextField(ObservableValue.empty());
        FormattedFieldSync fieldSync = new FormattedFieldSync(value, textField);
        // FormattedFieldSync copies value into the field. It runs once now and again on every
        // change to value.
        fieldSync.stateChanged(null);
        value.addChangeListener(fieldSync);
        textField.putClientProperty(decodedStrings[37], fieldSync);
        // FloatFieldListener fires on the field's property named at index 19 and writes the
        // field's content back to value.
        textField.addPropertyChangeListener(decodedStrings[19], new FloatFieldListener(textField, value));
        return textField;
    }

    public static JComponent createLinkedFormattedField(ObservableValue value) {
        // The field's own value, named at index 18, is seeded with value's string form. No sync
        // runs here, so the field shows that text until value changes.
        JFormattedTextField textField = ComponentFactory.createFormattedTextField(new ObservableValue(decodedStrings[18], value.toString()));
        TextFieldSyncListener syncListener = new TextFieldSyncListener(value, textField);
        // FormattedFieldListener receives the sync listener as well as the field and value.
        textField.addPropertyChangeListener(decodedStrings[19], new FormattedFieldListener(textField, value, syncListener));
        value.addChangeListener(syncListener);
        textField.putClientProperty(decodedStrings[17], syncListener);
        return textField;
    }

    public static JPanel createTextFieldRow(String label, SliceSettings settings, JTextField field, ObservableValue rangeEnd) {
        // The row uses the default minimum level of 2, so it hides with fewer than two samples.
        JComponent row = createRowWithDefaultLevel(label, settings);
        return createFieldWithLimit(row, settings, field, rangeEnd);
    }

    public static JPanel createBoundFieldRow(JComponent intField, SliceSettings settings, ObservableValue rangeEnd, ObservableValue maxSteps) {
        // Here rangeEnd is edited in 1 through 100, and maxSteps becomes the limit field in
        // createFieldWithLimit.
        JTextField field = createIntField(rangeEnd, 1, 100, false);
        return createFieldWithLimit(intField, settings, field, maxSteps);
    }

    public static JPanel createFieldWithLimit(JComponent intField, SliceSettings settings, JTextField field, ObservableValue maxSteps) {
        // When maxSteps already holds a value, it is replaced by the settings' step. clampToInt
        // turns the step into an int, and Math.max raises anything below 1, for example 0 or -3,
        // to 1. Listeners are notified.
        if (maxSteps.hasValue()) {
            int maxStepsValue = Integer.valueOf(Math.max(1, MathUtil.clampToInt(settings.getStep())));
            maxSteps.setValueNotify(maxStepsValue);
        }
        // The limit field accepts 1 through 9999.
        JTextField textField = createIntField(maxSteps, 1, 9999, false);
        field.setToolTipText(tooltipText);
        // Both text fields get the same fixed small size, so they line up whatever their content.
        SwingDialogs.setFixedSizes(ComponentFactory.SMALL_SIZE, new JComponent[]{field, textField});
        FormLayout layout = new FormLayout(decodedStrings[45], decodedStrings[36]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        // The given component comes first, then the two labelled fields (labels 46 and 44) in
        // layout order.
        builder.append(intField);
        builder.append(decodedStrings[46], field);
        builder.append(decodedStrings[44], textField);
        return builder.getPanel();
    }

    public static JComponent createLinkedColourSwatch(ValueWrapper value, ObservableValue target) {
        // The swatch shows value mapped through ColorModelFunction, with ColorRange.equal as the
        // equality test. It is built refreshable, and clicks edit target with no anchor.
        return createSwatchComponent(Thunk.defaultOptions().withEqual(ColorRange.equal).combine(value, new ColorModelFunction()), true, target, null);
    }

    public static JComponent createSimpleField(ObservableValue colour) {
        return createColourSwatch(colour, null);
    }

    public static JComponent createOptionComboBox(ObservableValue flag, String trueText, String falseText) {
        // Forwards to createToggleComboBox with the flag and its two texts.
        return createToggleComboBox(flag, trueText, falseText);
    }

    /** A curve preset's style row (named after the preset's property): its line colour, the lower and upper limit of its track and its second colour. */
    public static JComponent createStyleEditor(ValueWrapper model, ValueWrapper primary, ObservableValue lower, ObservableValue upper, ValueWrapper secondary, Component anchor) {
        // Left-aligned FlowLayout with defaultSpacing between parts and no vertical gap. The panel
        // is named after the model value.
        JPanel panel = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, defaultSpacing, 0));
        panel.setName(model.name);
        panel.add(createColourSwatch(primary, anchor));
        // The lower and upper limits accept any finite double in either direction, with 3
        // decimals.
        panel.add(createNumberField(lower, -Double.MAX_VALUE, Double.MAX_VALUE, 3, false));
        panel.add(createNumberField(upper, -Double.MAX_VALUE, Double.MAX_VALUE, 3, false));
        panel.add(createColourSwatch(secondary, anchor));
        return panel;
    }

    /** A combo box choosing the level (a marker) among levels. */
    public static JComboBox createLevelBox(ObservableValue level, ObservableList levels) {
        return createSelectionComboBox(level, levels);
    }

    /** A heading: the text in bold. */
    public static JLabel createTitleLabel(String text) {
        return com.valrinix.util.swing.TextWrapper.createBoldLabel(text);
    }

    public static JComponent createColourSwatch(ValueWrapper value, Component anchor) {
        // The swatch previews the value through SwatchPreviewMapper, with ColorRange.equal as
        // equality, and clicks write back to the same value. It is not refreshable, unlike
        // createLinkedColourSwatch.
        return createSwatchComponent(Thunk.named(value.name).withEqual(ColorRange.equal).derive(value, new SwatchPreviewMapper()), false, value, anchor);
    }

    public static JComponent createSwatchComponent(ValueWrapper colorValue, boolean refreshable, ValueWrapper target, Component anchor) {
        // The pane is fixed at 20 by 20 with a 1-pixel black border. It keeps the colour value as
        // a client property under key 12.
        JComponent swatch = PanelFactory.createPane(colorValue, refreshable);
        SwingDialogs.setFixedSize(swatch, 20, 20);
        swatch.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
        swatch.putClientProperty(decodedStrings[12], colorValue);
        swatch.setToolTipText(decodedStrings[13]);
        // With no target the swatch only displays the colour. Nothing handles clicks on it.
        if (target == null) {
            return swatch;
        }
        // ClickSelectListener gets the target and the anchor, which may be null.
        swatch.addMouseListener(new ClickSelectListener(target, anchor));
        return swatch;
    }

    /**
     * Reads the same value and volume list for the kind as addSeismicRow and passes them on in the
     * same way.
     */
    public static boolean addVisibleSeismicRow(JPanel panel, SeismicViewerModel model, SeismicKind type, int position) {
        ObservableValue sampleState = model.getValueFor(type);
        ObservableList selectedVolumeList = model.getSelectedVolumeList(type);
        return addSeismicControls(panel, model.visibleFlag, type, position, sampleState, selectedVolumeList, model);
    }

    public static boolean addSeismicRow(JPanel panel, SeismicViewerModel model, SeismicKind type, int position) {
        ObservableValue selectedValue = model.getValueFor(type);
        ObservableList groupList = model.getSelectedVolumeList(type);
        return addSeismicControls(panel, model.visibleFlag, type, position, selectedValue, groupList, model);
    }

    protected static boolean addSeismicControls(JPanel panel, ValueWrapper visibilityState, SeismicKind kind, int position, ObservableValue selectedItems, ObservableList volumeList, SeismicViewerModel model) {
        // When the model has no value or list for the kind, nothing is added and false is
        // returned, so callers can tell whether a row exists.
        if (selectedItems == null || volumeList == null) {
            return false;
        }
        // Position 1 gets the fixed label at index 43. Any other position gets the kind's name
        // with the suffix at index 3.
        String label = position == 1 ? decodedStrings[43] : kind.toString() + decodedStrings[3];
        // The cast to boolean unboxes visibleFlag's value, so a null or non-Boolean value throws.
        // The group value and list are always the model's own.
        JComboBox comboBox = createPairedComboBox(selectedItems, volumeList, IconType.DUGIO.getImageIcon(), model.groupValue, model.groupList, IconType.GROUP.getImageIcon(), (boolean) model.visibleFlag.getValue(), true);
        JPanel row = ComponentFactory.createLabeledCombo(label, comboBox);
        panel.add(row);
        return true;
    }

    public static JComponent createRangeControls(ValueWrapper minData, ValueWrapper maxData, ObservableValue dataEcho, ObservableValue decimalEcho, ObservableValue displayEcho, Component anchor) {
        JComponent readoutPane = ComponentFactory.createTextCell(dataEcho);
        JSpinner spinner = ComponentFactory.createDefaultSpinner(decimalEcho);
        JComponent swatch = createColourSwatch(minData, anchor);
        // The mode switch toggles displayEcho, showing the right-arrow icon for one state and the
        // left-arrow icon for the other.
        AbstractButton modeSwitch = createIconButton(displayEcho, decodedStrings[42], IconType.ARROW_RIGHT.getImageIcon(), IconType.ARROW_LEFT.getImageIcon());
        FormLayout layout1 = new FormLayout(decodedStrings[38]);
        DefaultFormBuilder topBuilder = new DefaultFormBuilder(layout1);
        // The top panel holds the data readout and the decimals spinner. The bottom panel holds
        // the swatch and the mode switch.
        topBuilder.append(readoutPane, spinner);
        FormLayout layout2 = new FormLayout(decodedStrings[39]);
        DefaultFormBuilder bottomBuilder = new DefaultFormBuilder(layout2);
        bottomBuilder.append(swatch, modeSwitch);
        AbstractButton colorRampButton = ComponentFactory.createIconButton(maxData, decodedStrings[41], IconType.CHART_LINES.getImageIcon(), IconType.COLOUR_BAR.getImageIcon());
        FormLayout layout3 = new FormLayout(decodedStrings[40]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout3);
        // The qualified call reaches ComponentFactory's createPairPanel, which the createPairPanel
        // declared here hides. It gets maxData and the two sub-panels.
        JPanel pairedPanel = ComponentFactory.createPairPanel(maxData, topBuilder.getPanel(), bottomBuilder.getPanel());
        // The colour-ramp button sits beside the paired panel in a third layout. maxData drives
        // both the button and the pair panel.
        builder.append(colorRampButton, pairedPanel);
        return builder.getPanel();
    }

    /** The combo choosing the selected item among the items (the layer selection panel's default view). */
    static JComboBox createSeismicPanelPublic(ObservableValue selectedItem, ObservableList items) {
        // Package-private access to the plain combo box with flag false.
        return createComboBox(selectedItem, items);
    }

    static JPanel createSeismicPanelPublic(SeismicViewerModel model, SeismicKind kind) {
        // Gives same-package code access to the private createSeismicPanel.
        return createSeismicPanel(model, kind);
    }

    // Single-character literals get an extra XOR before the main decoding pass.
    private static char[] toChars(String encoded) {
        // toCharArray returns a new array, so the in-place changes below never touch the literal
        // itself.
        char[] chars = encoded.toCharArray();
        // Only a one-character literal gets this extra XOR with 107. decode then XORs that
        // character again with the index-0 key, 24.
        if (chars.length == 1) {
            chars[0] ^= 107;
        }
        return chars;
    }

    // Reverses the repeating five-key XOR applied to string literals.
    private static String decode(char[] data) {
        // Works in place on the array it is given. Each character is XORed with one of five keys
        // chosen by its index modulo 5.
        for (int index = 0; index < data.length; index++) {
            char current = data[index];
            int k;
            // Key by index modulo 5: 0 gives 24, 1 gives 13, 2 gives 119, 3 gives 66, and 4 gives
            // 107. For example, index 7 gives 7 % 5 = 2, so key 119.
            switch (index % 5) {
                case 0:
                    k = 24;
                    break;
                case 1:
                    k = 13;
                    break;
                case 2:
                    k = 119;
                    break;
                case 3:
                    k = 66;
                    break;
                default:
                    k = 107;
                    break;
            }
            data[index] = (char) (current ^ k);
        }
        // intern returns the pooled instance, so equal decoded strings, such as repeated client
        // property keys, are one shared object.
        return new String(data).intern();
    }

    /** bindEnabled for a value given as a source (the horizon form's running flag, an observable value). */
    public static Component bindEnabled(Component component, ValueSource enabled) {
        // The source is cast to ValueWrapper, so a source of another type throws
        // ClassCastException. The qualified call goes to ComponentFactory's method, not back to
        // this one.
        return ComponentFactory.bindEnabled(component, (ValueWrapper) enabled);
    }
}
