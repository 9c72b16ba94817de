/*
 * Process host for a property map read from one file: its form takes a file, a
 * PropertyWorkflowClass and a unit, and buildProcess turns these into one PropertyMapSource. The
 * unit combo starts empty and is filled by a PropertyMapClassListener, which
 * getProcessDataEntryPanel registers before changing the class selection, so units exist only
 * after that method has run. Static package helpers expose the private combos and file chooser to
 * the listener and to other classes in the package.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.workflow.ProcessHost;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;

import org.jscience.physics.units.Unit;

public class PropertyMapSourceBuilder implements ProcessHost  {

	/**
	 * Public constant built with this class's string scheme; it is also passed to the file
	 * chooser.
	 */
	public static final String HORIZON_3D_FILEPATH = decodeString(xorChars(""));

	/**
	 * Instance initialiser; it runs after static initialisation, so strings is already filled.
	 */
	private final FileChooserPanel filePanel = new FileChooserPanel(strings[6], HORIZON_3D_FILEPATH,
			new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_20 });

	/**
	 * Lists every PropertyWorkflowClass from construction on.
	 */
	private final JComboBox propertyMapClassCombo = new JComboBox(PropertyWorkflowClass.getAll());

	private final JComboBox unitCombo = new JComboBox();

	public List buildProcess() throws ValidationException2 {
		final File selectedFile = filePanel.getSelectedFile();
		// A missing file fails validation before either combo is read.
		if (selectedFile == null) {
			throw new ValidationException2(strings[0]);
		}
		final PropertyWorkflowClass propertyClass = (PropertyWorkflowClass) propertyMapClassCombo.getSelectedItem();
		// Null while the unit combo is still empty; the cast accepts null.
		final Unit unit = (Unit) unitCombo.getSelectedItem();
		final PropertyMapSource ret = new PropertyMapSource(selectedFile, propertyClass, unit);
		return Collections.singletonList(ret);
	}

	public Container getProcessDataEntryPanel() {
		// The listener must be registered before setSelectedItem so that selecting CORE_DK can
		// fill the unit combo; this fires only if the selection actually changes, and each call
		// registers one more listener.
		propertyMapClassCombo.addItemListener(new PropertyMapClassListener(this));
		propertyMapClassCombo.setSelectedItem(PropertyWorkflowClass.CORE_DK);
		// On an uneditable JComboBox this changes the selection only if millisecond is among the
		// units the listener just added.
		unitCombo.setSelectedItem(GeophysicsUnits.millisecond);
		// Column and row specifications for the three labelled rows come from the string table.
		final DefaultFormBuilder fb = new DefaultFormBuilder(new FormLayout(strings[5], strings[1]));

		fb.append(strings[4], filePanel);
		fb.append(strings[3], propertyMapClassCombo);
		fb.append(strings[2], unitCombo);
		return fb.getPanel();
	}

	public void processClosing() {
	}

	/**
	 * Memento for this builder, taken from Memento.getForInstance and cast to its concrete type;
	 * getMemento_2 returns it unchanged.
	 */
	public PropertyMapSourceBuilder$TransformedHorizon3DSourceProcessBuilderMemento getMemento()
			throws SerialisationException {
		return (PropertyMapSourceBuilder$TransformedHorizon3DSourceProcessBuilderMemento) Memento.getForInstance(this,
				PropertyMapSourceBuilder$TransformedHorizon3DSourceProcessBuilderMemento.class);
	}

	public Memento getMemento_2() throws SerialisationException {
		return getMemento();
	}

	/**
	 * Static package accessors, used by PropertyMapClassListener to read the class selection and
	 * refill the units.
	 */
	static JComboBox getPropertyMapClassCombo(final PropertyMapSourceBuilder builder) {
		return builder.propertyMapClassCombo;
	}

	static JComboBox getUnitCombo(final PropertyMapSourceBuilder builder) {
		return builder.unitCombo;
	}

	static FileChooserPanel getInner(PropertyMapSourceBuilder builder) {
		return builder.filePanel;
	}

	/**
	 * Keys for this class's string table; a one-character input gets an extra XOR with 30.
	 */
	private static char[] xorChars(final String str) {
		char[] arr = str.toCharArray();
		if (arr.length == 1) {
			arr[0] ^= 30;
		}
		return arr;
	}

	private static String decodeString(final char[] arr) {
		for (int max = arr.length, i = 0; max > i; ++i) {
			final char curChar = arr[i];
			final int xor;
			switch (i % 5) {
				case 0:
					xor = 11;
					break;
				case 1:
					xor = 126;
					break;
				case 2:
					xor = 4;
					break;
				case 3:
					xor = 69;
					break;
				case 4:
				default:
					xor = 30;
			}
			arr[i] = (char) (curChar ^ xor);
		}
		return new String(arr).intern();
	}

	/**
	 * Seven entries: index 0 is used by buildProcess, 1 to 5 by the form layout and labels, and 6
	 * by the file chooser.
	 */
	private static String[] strings = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")) };

}
