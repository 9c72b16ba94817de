/*
 * Builds the row of Swing controls that edit one LayerSettings entry, and writes the edits back.
 * The constructor creates the label, name field, status and visibility toggles, converter box,
 * enabled check box and color chooser. It then calls refresh, which copies the settings into those
 * controls, and propertyChange reruns refresh. getComponents hands the controls out in a fixed
 * order. applyToModel, also reached through createValue, copies them back into the same settings
 * object.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.swing.ContentPanel;
import com.valrinix.util.swing.TooltipLabel;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.UiButtons;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.components.ColorChooser;
import com.valrinix.util.ui.components.SyncedColorGroup;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import org.apache.commons.collections.map.LazyMap;

class OptionEditor //
		implements ValueSource, PropertyChangeListener {

	private static String[] strings = { decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
			decodeString(decodeChars("")) };

	/**
	 * One palette shared by every editor; each non-editable setting takes its next color from it.
	 */
	private static ColorSource sharedContext = new HsbPalette();

	/**
	 * Creates a value with ComponentFactory on the first get for a key, so editable settings that
	 * map to the same key share one color group.
	 */
	static Map componentCache = LazyMap.decorate(new HashMap(), new ComponentFactory());

	private final LayerSettings model;

	private final JLabel label;

	private final JTextField textField;

	private final JCheckBox enabledBox;

	private final AbstractButton statusButton;

	private final ColorChooser valueComponent;

	private final ModelViewerTask parentModel;

	/**
	 * Shared by all instances and disabled at class load by the static block.
	 */
	static final ToolAction saveButton = ToolAction.createAction("", IconType.SAVE.getImageIcon(),
			decodeString(decodeChars("")), null);

	static {
		saveButton.setEnabled(false);
	}

	private final JToggleButton toggleButton;

	private final ContentPanel separator = new ContentPanel();

	private final JComponent infoComponent;

	private final PropertyChangeListener changeListener = new ModelChangeListener2(this);

	private final ActionListener statusAction = new CheckToggleListener(this);

	private final ActionListener toggleAction = new ExclusiveToggleListener(this);

	public OptionEditor(LayerSettings settings, ModelViewerTask model2) {
		model = settings;
		parentModel = model2;

		label = FieldFactory.createFormattedLabel((ValueWrapper) settings.valueStore, strings[1], strings[5]);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		textField = FieldFactory.createTextField(settings.nameProperty);

		statusButton = createStatusButton();

		toggleButton = FieldFactory.createNamedToggleButton(settings, null, strings[3]);

		toggleButton.addActionListener(toggleAction);

		infoComponent = FieldFactory.createConverterBox(settings.eventSource, new ProductViewFunction(this, model2));

		enabledBox = FieldFactory.createCheckBox("", model.enabledFlag);

		// Non-editable settings get a new chooser seeded from the shared palette. Editable ones
		// derive a key from their medium's key value and take a swatch from the color group cached
		// under that key.
		if (!settings.isEditable()) {
			valueComponent = new ColorChooser(sharedContext.nextColor());
		} else {
			String canal = (String) settings.getMedium().getKey().getValue();
			// When the pattern matches the whole key, its first group replaces the key, so keys
			// that differ only outside that group share a color group.
			Matcher matcher = Pattern.compile(strings[4]).matcher(canal);
			if (matcher.matches())
				canal = matcher.group(1);

			SyncedColorGroup dataset = (SyncedColorGroup) componentCache.get(canal);
			valueComponent = dataset.createSwatch();
		}

		// Color edits in the chooser reach changeListener through this named property.
		valueComponent.addPropertyChangeListener(strings[2], changeListener);

		// A settings object with no color yet adopts the chooser's initial color, so the refresh
		// below finds a color in the settings instead of null.
		if (settings.description.getValue() == null)
			settings.description.setValue(valueComponent.getColor());

		refresh();

	}

	/**
	 * Each flag must hold a non-null Boolean, or unboxing throws. The name field is editable only
	 * when the medium is. The status button shows selected exactly when hiddenFlag is false.
	 */
	private void refresh() {
		textField.setText(model.getName5());
		textField.setEditable(model.getMedium().isEditable());

		enabledBox.setSelected(((Boolean) model.enabledFlag.getValue()).booleanValue());
		statusButton.setSelected(!((Boolean) model.hiddenFlag.getValue()).booleanValue());
		toggleButton.setSelected(((Boolean) model.visibleProperty.getValue()).booleanValue());

		enabledBox.setSelected(((Boolean) model.enabledFlag.getValue()).booleanValue());
		valueComponent.setColor((Color) model.description.getValue());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		refresh();
	}

	/**
	 * Both arrays hold eight controls in the same order. For a non-editable medium, a new
	 * TooltipLabel takes the visibility toggle's slot, so later positions still line up.
	 */
	@Override
	public Component[] getComponents() {
		if (!model.getMedium().isEditable())
			return new Component[] { textField, valueComponent, enabledBox, statusButton, new TooltipLabel(), label,
					infoComponent, separator };

		return new Component[] { textField, valueComponent, enabledBox, statusButton, toggleButton, label, infoComponent,
				separator };
	}

	/**
	 * Called from the constructor after model is set, since it reads the settings' name. The
	 * yellow icon shows when the button is off, the green one when it is selected, and selected
	 * means not hidden.
	 */
	AbstractButton createStatusButton() {
		AbstractButton button = new JToggleButton();

		UiButtons.setFixedSize((JComponent) button);
		button.setIcon(IconType.YELLOWLIGHT.getImageIcon());
		button.setSelectedIcon(IconType.GREENLIGHT.getImageIcon());
		button.setToolTipText(strings[0]);

		button.addActionListener(statusAction);

		button.setName(model.getName5());

		return button;
	}

	/**
	 * The name is written back only for editable media. hiddenFlag is stored as the inverse of the
	 * status button, and selectedFlag is reset to false on every call.
	 */
	public LayerSettings applyToModel() throws ValidationException2 {
		if (model.getMedium().isEditable())
			model.setName(textField.getText());

		model.enabledFlag.setValue(Boolean.valueOf(enabledBox.isSelected()));
		model.hiddenFlag.setValue(Boolean.valueOf(!statusButton.isSelected()));

		model.selectedFlag.setValue(Boolean.valueOf(false));

		model.description.setValue(valueComponent.getColor());

		return model;
	}

	/**
	 * Always true; this editor adds no checks of its own.
	 */
	public boolean isValid() {
		return true;
	}

	@Override
	public String toString() {
		return this.textField.getText();
	}

	@Override
	public Object createValue() throws ValidationException2 {
		return applyToModel();
	}

	static ColorSource getSharedContext() {
		return sharedContext;
	}

	/**
	 * Static accessors that give package-level code the private fields of a given editor.
	 */
	static ContentPanel getSeparator(OptionEditor instance) {
		return instance.separator;
	}

	static ColorChooser getValueComponent(OptionEditor instance) {
		return instance.valueComponent;
	}

	static LayerSettings getModel(OptionEditor instance) {
		return instance.model;
	}

	static ModelViewerTask getParentModel(OptionEditor instance) {
		return instance.parentModel;
	}

	/**
	 * Only a one-character input gets an extra XOR with 0x65; other input is returned as is.
	 */
	private static char[] decodeChars(String s) {
		final char[] chars = s.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x65;
		}

		return chars;
	}

	/**
	 * XORs each character in place with one of five keys chosen by its index modulo 5, then
	 * interns the result.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;

		final char[] buffer = chars;

		for (int i = 0; i < len; i++) {
			chars = buffer;

			int index = i;
			char ch = buffer[index];
			int key;

			switch (i % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 113;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 101;
			}

			chars[index] = (char) (ch ^ key);
		}

		return new String(buffer).intern();
	}
}
