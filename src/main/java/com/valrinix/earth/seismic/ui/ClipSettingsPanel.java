/*
 * Builds a Swing form that edits a WiggleViewSettings bean, and can host itself in a non-modal
 * dialog with OK, Apply and Cancel buttons. Construction fills the widgets from the settings
 * through refreshFields and lays out rows whose set depends on which factory method was used.
 * setSettings swaps the bean and refills the widgets. OK and Apply gather every widget into a
 * fresh bean through applySettings, hand it to the current settings with applyFrom, then fire a
 * property change; OK and Cancel then hide the dialog. showDialog must run before any path that
 * hides the dialog, because only showDialog creates it.
 */
package com.valrinix.earth.seismic.ui;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.components.ColorChooser;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog panel for clip settings.
 */
public class ClipSettingsPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	// Strings ------------------------------------ //
	private static final String title = xorDecode(toXorChars(""));

	/** The settings modified by this panel. */
	private WiggleViewSettings settings;
	/** Reference to dialog, if hosted in one. */
	private JDialog dialog;
	/**
	 * Static initialisation finishes before any instance field initialiser runs, so reading
	 * strings here, ahead of its declaration, is valid.
	 */
	private final JButton okButton = new JButton(strings[3]);
	private final JButton cancelButton = new JButton(strings[16]);
	private final JButton applyButton = new JButton(strings[18]);
	private final JPanel buttonBar;

	/** Optional check box, shown only in full mode. */
	private final JCheckBox optionCheck = new JCheckBox();
	/** Label corresponding to the optionCheck. */
	private final JLabel optionLabel = new JLabel(strings[6]);

	private boolean cancelled = false;

	private final NumericTextField percentFormatField = NumericTextField.createIntField(2, false);
	private final ColorChooser primaryUnitField = new ColorChooser();
	/**
	 * Both unit combos list every ClipMode constant; the constructor pairs each one with a colour
	 * chooser through a ColorComboListener.
	 */
	private final JComboBox primaryUnitCombo = ComboBinder.bind(new JComboBox(ClipMode.values()));
	private NumericTextField scaleField = NumericTextField.createIntField(1, false);
	private final NumericTextField lowerField = NumericTextField.createIntField(3, false);
	private final NumericTextField upperField = NumericTextField.createIntField(3, false);
	private final NumericTextField percentField = NumericTextField.createEmptyField(false);
	private final JCheckBox autoCheck = new JCheckBox();
	private final ColorChooser secondaryUnitField = new ColorChooser();
	private final JComboBox secondaryUnitCombo = ComboBinder.bind(new JComboBox(ClipMode.values()));
	private final NumericTextField thresholdField = NumericTextField.createIntField(2, false);

	/**
	 * New instance using the supplied default settings.
	 * 
	 * @return New instance.
	 */
	public static ClipSettingsPanel createFull(WiggleViewSettings defaultSettings) {
		// Adds the option row and leaves out the lower, upper and auto rows.
		return new ClipSettingsPanel(defaultSettings, true, true);
	}

	public static ClipSettingsPanel createCompact(WiggleViewSettings defaultSettings) {
		// Shows neither the option row nor the lower, upper and auto rows.
		return new ClipSettingsPanel(defaultSettings, true, false);
	}

	public static ClipSettingsPanel createMinimal(WiggleViewSettings defaultSettings) {
		// The only factory that adds the extra separator and the lower, upper and auto rows.
		return new ClipSettingsPanel(defaultSettings, false, false);
	}

	/**
	 * The rows are chosen by both flags: when fullMode is false, the extra separator and the
	 * lower, upper and auto rows appear; the option row appears only when fullMode and isFull are
	 * both true.
	 */
	private ClipSettingsPanel(WiggleViewSettings defaultSettings, boolean fullMode, boolean isFull) {
		this.setLayout(new BorderLayout());
		settings = defaultSettings;
		getInsets().set(10, 10, 10, 10);

		okButton.addActionListener(this);
		applyButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttonBar = ButtonBarFactory.buildCenteredBar(okButton, applyButton, cancelButton);
		buttonBar.getInsets().set(10, 10, 10, 10);

		// Fill in values
		refreshFields();

		// Add listeners
		secondaryUnitCombo.addItemListener(new ColorComboListener(this, secondaryUnitCombo, secondaryUnitField));
		// Attached after refreshFields, so the combo selections made by the initial fill do not
		// reach these listeners.
		primaryUnitCombo.addItemListener(new ColorComboListener(this, primaryUnitCombo, primaryUnitField));
		percentField.addActionListener(new MinimumValueListener(this));

		// Build form panel
		final FormLayout fl = new FormLayout(strings[14]);
		final DefaultFormBuilder pb = new DefaultFormBuilder(fl);

		pb.appendSeparator(strings[4]);
		JLabel nameLabel = new JLabel();
		nameLabel.setText(strings[10]);
		nameField = new JTextField();
		nameField.setText(defaultSettings.getName());
		pb.append(nameLabel);
		pb.append(nameField);

		if (!fullMode)
			pb.appendSeparator(strings[7]);
		if (fullMode && isFull) {
			pb.append(optionLabel);
			pb.append(optionCheck);
		}

		JLabel label3 = new JLabel();
		label3.setText(strings[17]);
		label3.setEnabled(false);
		// Disabled for editing, but applySettings still reads it into the line width.
		thresholdField.setEnabled(false);
		pb.append(label3);
		pb.append(thresholdField);

		pb.append(strings[13]);
		pb.append(percentFormatField);
		pb.append(strings[11]);
		pb.append(percentField);

		JLabel label4 = new JLabel();
		label4.setText(strings[15]);
		pb.append(label4);
		pb.append(invertCheck);

		if (!fullMode) {
			pb.append(strings[19]);
			pb.append(lowerField);
			pb.append(strings[20]);
			// In this layout autoCheck starts selected and disabled, and the upper field is
			// disabled. Later refreshFields calls therefore take the upper value from the
			// settings' max value rather than mirroring the lower one.
			autoCheck.setSelected(true);
			upperField.setEnabled(false);
			autoCheck.setEnabled(false);
			pb.append(autoCheck);
			pb.append(strings[9]);
			pb.append(upperField);
			// Add listeners
			ValueSyncListener syncListener = new ValueSyncListener(this);
			// One ValueSyncListener instance is shared by both bound fields.
			lowerField.addPropertyChangeListener(syncListener);
			upperField.addPropertyChangeListener(syncListener);
			autoCheck.addActionListener(new SignToggleListener(this));
		}

		pb.appendSeparator(strings[5]);
		pb.append(strings[12]);
		pb.append(secondaryUnitCombo);
		// The empty label keeps each colour chooser in the field column of its own row, under its
		// combo.
		pb.append("");
		pb.append(secondaryUnitField);

		pb.append(strings[8]);
		pb.append(primaryUnitCombo);
		pb.append("");
		pb.append(primaryUnitField);

		pb.append(strings[2]);
		pb.append(secondaryValueField);
		pb.append(strings[1]);
		pb.append(scaleField);
		pb.appendSeparator();

		this.setLayout(new BorderLayout());
		// The form goes into this BorderLayout panel under constraint strings[0]; showDialog later
		// adds the button bar under strings[21].
		this.add(pb.getPanel(), strings[0]);
		this.setBorder(new EmptyBorder(10, 5, 5, 5));
	}

	/**
	 * The handler for the OK, Apply and Cancel buttons.
	 * 
	 * @param e
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Both OK and Apply commit the form; the property change from true to false is fired only
		// after applySettings returns normally.
		if ((source == okButton) || (source == applyButton)) {
			try {
				applySettings();
				this.firePropertyChange(strings[26], true, false);
			} catch (Exception e1) {
				ErrorDialogs.logExceptionWithMessage(this, strings[27] + e1.getMessage(), e1);
				// Returning here stops OK from hiding the dialog when applying fails, so the user
				// can correct the input.
				return;
			}
		}
		if ((source == okButton) || (source == cancelButton)) {
			// dialog is assigned only in showDialog, so this path needs showDialog to have run
			// first.
			dialog.setVisible(false);
		}
	}

	/**
	 * @return the option check box
	 */
	public JCheckBox getOptionCheck() {
		return optionCheck;
	}

	/**
	 * Show this panel in a dialog attached to supplied component.
	 * 
	 * @param source Component to associate this dialog with.
	 */
	public void showDialog(Component source) {
		// The button bar is added only when the panel is hosted in a dialog, so an embedded panel
		// has no OK, Apply or Cancel buttons.
		add(buttonBar, strings[21]);
		// Construct the dialog frame
		Frame parent = GraphicsUtils.getAncestorFrame(source);

		// Non-modal, so showDialog returns as soon as the dialog is visible. Each call builds a
		// new JDialog and replaces the reference held in dialog.
		dialog = new JDialog(parent, false);
		dialog.setSize(dialogWidth, dialogHeight);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setTitle(title);
		dialog.addWindowListener(new CloseHandler(this));
		dialog.setContentPane(this);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
	}

	/**
	 * Hide the dialog showing this panel.
	 */
	public void hideDialog() {
		dialog.setVisible(false);
	}

	/**
	 * Collect the contents of this panel into a new settings bean and apply it to the current
	 * settings.
	 * 
	 * @return Always true.
	 */
	public boolean applySettings() throws ValidationException2 {
		// The local copy is written back, increased by one, only when Memento.debugFlag is
		// nonzero.
		int debugFlag = WaveletPanel.debugFlag;
		// Every field is read into this fresh bean first, so a read that throws leaves the current
		// settings untouched; applyFrom is reached only after every value has been read.
		WiggleViewSettings target2 = new WiggleViewSettings();
		// Assemble the incoming field values into a Bean
		target2.setName(nameField.getText());
		target2.setScale(percentFormatField.getDoubleValue(strings[25]));
		target2.setLineStyle(percentField.getIntValue(strings[24]));
		target2.setXGraduation((ClipMode) secondaryUnitCombo.getSelectedItem());
		target2.setLineColor(secondaryUnitField.getColor());
		target2.setYGraduation((ClipMode) primaryUnitCombo.getSelectedItem());
		target2.setMarkerColor(primaryUnitField.getColor());
		target2.setAxisColor(secondaryValueField.getColor());
		// Read without a field name and narrowed to float for the stroke width.
		target2.setStrokeWidth((float) scaleField.getDouble());
		target2.setShowLabels(optionCheck.isSelected());
		target2.setLineWidth(thresholdField.getDoubleValue(strings[22]));
		target2.setReversed(invertCheck.isSelected());

		double lower = lowerField.getDoubleValue(strings[23]);
		double upper = upperField.getDoubleValue(strings[23]);
		// Lower value is set first.
		target2.setMinValue(lower);
		target2.setMaxValue(upper);
		settings.applyFrom(target2);
		if (Memento.debugFlag != 0) {
			debugFlag++;
			WaveletPanel.debugFlag = debugFlag;
		}
		return true;
	}

	/**
	 * Return true if last edits were cancelled.
	 * 
	 * @return <code>true</code> if user cancelled.
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Supply settings to interrogate and fill form.
	 * 
	 * @param settings WiggleViewSettings
	 */
	public void setSettings(WiggleViewSettings settings) {
		this.settings = settings;
		this.refreshFields();
	}

	/**
	 * A null settings bean leaves every widget unchanged.
	 */
	public void refreshFields() {
		if (settings == null)
			return;
		// Fill in values
		percentFormatField.setValue(settings.getScale());
		percentField.setValue(settings.getLineStyle());
		invertCheck.setSelected(settings.isReversed());
		secondaryUnitCombo.setSelectedItem(settings.getXGraduation());
		secondaryUnitField.setColor(settings.getLineColor());
		primaryUnitCombo.setSelectedItem(settings.getYGraduation());
		primaryUnitField.setColor(settings.getMarkerColor());
		secondaryValueField.setColor(settings.getAxisColor());
		scaleField.setValue(settings.getStrokeWidth());
		optionCheck.setSelected(settings.isShowLabels());
		thresholdField.setValue(settings.getLineWidth());
		double lower = settings.getMinValue();
		lowerField.setValue(lower);
		// With autoCheck selected, the upper value comes from the settings' max value, and the
		// method stops there while WaveletPanel.debugFlag is zero.
		if (autoCheck.isSelected()) {
			upperField.setValue(settings.getMaxValue());
			if (WaveletPanel.debugFlag == 0)
				return;
		}
		// Otherwise the upper value mirrors the lower one: a min value of -3.5 gives an upper
		// value of 3.5. The constructor calls this method before it selects autoCheck, so the
		// first fill always takes this path.
		upperField.setValue(-lower);
	}

	private ColorChooser secondaryValueField = new ColorChooser();

	/** Utility entry point. */
	public static void main(String[] args) {
		WiggleViewSettings settings = new WiggleViewSettings();
		// Calls the private constructor with the same flags as createMinimal. A null source is
		// passed, so the dialog's parent is whatever GraphicsUtils.getAncestorFrame returns for
		// null.
		ClipSettingsPanel presetsPanel = new ClipSettingsPanel(settings, false, false);
		presetsPanel.showDialog(null);
	}

	private final JCheckBox invertCheck = new JCheckBox();

	NumericTextField getPercentField() {
		return percentField;
	}

	JCheckBox getOptionCheckBox() {
		// Returns autoCheck, not optionCheck; getOptionCheck returns the latter.
		return autoCheck;
	}

	NumericTextField getUpperField() {
		return upperField;
	}

	NumericTextField getLowerField() {
		return lowerField;
	}

	WiggleViewSettings getSettings() {
		return settings;
	}

	private JTextField nameField;

	private static String[] strings = {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};

private final static int dialogWidth = 350; 

private final static int dialogHeight = 550; 

/**
 * Only a one-character input has its character XORed with a fixed constant; any other length is
 * returned unchanged. The array is handed on for xorDecode to change in place.
 */
private static char[] toXorChars(String message) {
	char[] chars = message.toCharArray();
	if (chars.length == 1) {
		chars[0] ^= 73;
	}
	return chars;
}

private static String xorDecode(char[] chars) {
	// XORs each character in place with a five-entry key used in cycle, so index i uses key[i %
	// 5]; for example, index 7 uses key[2]. The result is interned.
	for (int i = 0, key[] = { 7, 109, 25, 117, 73 }, ks = key.length; i < chars.length; i++) {
		chars[i] ^= (int) key[i % ks];
	}
	return (new String(chars)).intern();
}

}
