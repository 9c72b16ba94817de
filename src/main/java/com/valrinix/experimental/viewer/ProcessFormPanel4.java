/*
 * Builds the form for editing a VolumeMathsProcess. The form holds a table of settings rows, a
 * formatted field bound to the process title, and a red label that shows the process label binding
 * and whose visibility is bound to it. The static create constructs an instance and returns its
 * panel. The constructor builds the panel once, after the base class has stored the model and
 * processor. computeValues supplies the base class's third value list.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.process.VolumeMathsProcess;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.Thunk;
import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProcessFormPanel4 extends AbstractDerivedValues
{
	private JComponent panel;
	private static String[] labels =
		{
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))
		};

	public static JComponent create(VolumeMathsProcess process,
		SeismicViewerModel model)
	{
		return new ProcessFormPanel4(model, process).getPanel();
	}

	public ProcessFormPanel4(SeismicViewerModel model, VolumeMathsProcess processor)
	{
		super(model, processor);
		this.panel = createPanel();
	}

	private JComponent getPanel()
	{
		return panel;
	}

	private JPanel createPanel()
	{
		// The node factory receives this instance and is handed on to the table panel.
		ProcessNodeFactory treeFactory = new ProcessNodeFactory(this);

		// Create table editor panel widget.
		TableEditorPanel table = new ProcessConfigPanel(this,treeFactory);
		// The table starts with the process's current settings list. The tool action added next
		// receives both this instance and the table.
		table.setRows((List) ((VolumeMathsProcess) processor).settingsProperty.getValue());
		table.addToolAction(new ComponentValueListener(this,table));
		table.setColumnNames(new String[]{labels[3],labels[0]});

		// The layout spec and the column and field labels all come from the static labels array,
		// so its order must match these index uses.
		DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[2]));
		// The table and the error label each span 3 columns of the form layout.
		builder.append(table,3);
		builder.appendSeparator();

	builder.append(labels[1],ComponentFactory
	.createFormattedTextField(((VolumeMathsProcess) processor).titleProperty));

		JLabel errorLabel = FieldFactory.createLabel(((VolumeMathsProcess) processor).labelBinding);
		errorLabel.setForeground(Color.RED);
		// Visibility is bound through a binding built from the same labelBinding that the label
		// displays.
		FieldFactory.bindVisible((Component) errorLabel,
			Thunk.writeEnumBinding(((VolumeMathsProcess) processor).labelBinding));
		builder.append(errorLabel,3);

		return builder.getPanel();
	}
	@Override
	protected ObservableList computeValues()
	{
		return getThirdValues();
	}
	/**
	 * Flips the single character of a one-character string with a fixed XOR mask. Strings of any
	 * other length pass through unchanged.
	 */
	private static char[] toXorChars(String string)
	{
		char[] chars = string.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 1;
		}

		return chars;
	}
	/**
	 * XORs each character in place with a mask picked by its index modulo 5, then returns the
	 * interned string.
	 */
	private static String decodeString(char[] decoded)
	{
		for (int i = 0, l = decoded.length; l > i; i++)
		{
			int mask;

			switch (i % 5)
			{
			case 0: mask = 0x72; break;
			case 1: mask = 0x66; break;
			case 2: mask = 0x48; break;
			case 3: mask = 0x77; break;

			default: mask = 0x01;
			}

			decoded[i] = (char) (decoded[i] ^ mask);
		}

		return new String(decoded).intern();
	}
}
