package com.valrinix.util.swing;

import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.GraphicsUtils;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Contains several methods for creating common variants of UI
 * components for forms.
 */
public class SwingForms {

	/**
	 * Creates a <code>TooltipLabel</code> with the given text.
	 * 
	 * @param text
	 *            the label text
	 * @return a new <code>TooltipLabel</code> instance
	 */
	public static TooltipLabel tooltipLabel(final String text) {
		return new TooltipLabel(text);
	}

	private static final Color labelColor = Color.GRAY;

	public static TooltipLabel grayTooltipLabel(final String caption) {
		final TooltipLabel result = tooltipLabel(caption);
		result.setForeground(labelColor);
		result.setToolTipText(messages[1]);
		return result;
	}

	/**
	 * Factory method for creating a label component.
	 * 
	 * @param caption
	 *            the text caption for the label
	 * @return the new label instance
	 */
	public static JLabel plainLabel(final String caption) {
		final JLabel comp = createMarkedLabel(caption);
		comp.setFont(FontSize.NORMAL.getFont());
		return comp;
	}

	private static JLabel createMarkedLabel(final String caption) {
		final JLabel comp = new JLabel(caption);
		GraphicsUtils.markComponent(comp);
		return comp;
	}

	/** createLabel, as the volume editor shows its file rows. */
	public static JLabel createFormattedLabel(final String text, final String tip) {
		return createLabel(text, tip);
	}

	/** A label without tool tip. */
	public static JLabel createLabel(final String text) {
		return createLabel(text, null);
	}

	/**
	 * Creates a label component with the given text and tooltip.
	 * 
	 * @param text
	 *            the label text
	 * @param tip
	 *            the tool tip
	 * @return the new label component
	 */
	public static JLabel createLabel(final String text, final String tip) {
		final JLabel label = new TooltipLabel(text == null ? "" : text);
		label.setOpaque(false);
		label.setBorder(null);
		label.setFont(FontSize.NORMAL.getFont());
		if (tip != null) {
			label.setToolTipText(tip);
		}
		SwingUtil.installMouseHandler(label);
		return label;
	}

	/**
	 * Creates a text field that is read only and has the given text and
	 * tooltip.
	 * 
	 * @param text
	 *            the field text
	 * @param tip
	 *            the tool tip
	 * @return the new text field component
	 * @see JTextField
	 */
	public static JTextField createReadOnlyField(String text, String tip) {
		JTextField field = new JTextField(text == null ? "" : text);
		field.setOpaque(false);
		field.setBorder(null);
		field.setEditable(false);
		field.setFont(FontSize.NORMAL.getFont());
		if (tip != null) {
			field.setToolTipText(tip);
		}
		SwingUtil.installMouseHandler(field);
		return field;
	}

	/**
	 * Creates a form row with a label followed by a borderless label
	 * showing the given content and tool tip.
	 * 
	 * @param txt
	 *            the label text
	 * @param content
	 *            the content shown after the label
	 * @param toolTip
	 *            the tool tip of the content
	 * @return the panel containing the row components
	 */
	public static Component createRow(final String txt, final String content,
	        final String toolTip) {
		FormLayout formLayout = new FormLayout(messages[0]);
		DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);
		builder.append(txt, createLabel(content, toolTip));
		return builder.getPanel();
	}

	/**
	 * This method returns a panel with the given label and the given
	 * file name which is displayed as text and tool tip.
	 * 
	 * @param txt
	 *            Label for the text component.
	 * @param file
	 *            File whose path/file name is displayed.
	 * @return The panel containing the row components.
	 */
	public static Component createFileRow(final String txt, final File file) {
		final String path = file == null ? "" : file.getAbsolutePath();
		return createRow(txt, FileNames.abbreviate(path), path);
	}

	/**
	 * This method is a variant of the method with the same name but pases a
	 * file name.
	 * 
	 * @param txt
	 *            Label for the text component.
	 * @param pathName
	 *            Path/file name to be displayed.
	 * @return The panel containing the row components.
	 */
	public static Component createPathRow(final String txt,
	        final String pathName) {
		return createFileRow(txt, new File(pathName));
	}

	/**
	 * This method returns a panel with multiple labels displaying the given
	 * contents. Each row is an array whose first element is the label text
	 * and whose second element is the content. If a third element is
	 * available, it is the tool tip; otherwise the content serves as tool
	 * tip and is displayed abbreviated.
	 * 
	 * @param data
	 *            An array of rows with label, content and tool tip.
	 * @return The panel containing the rows.
	 */
	public static Component createRows(final String[][] data) {
		final boolean debug = SwingDialogs.loopBreak;
		FormLayout formLayout = new FormLayout(messages[0]);
		DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);
		for (int row = 0; row < data.length; row++) {
			final String[] value = data[row];
			final String what = value[0];
			String content = value[1];
			String tip = content;
			if (value.length > 2) {
				tip = value[2];
				if (debug) {
					tip = content;
					content = FileNames.abbreviate(content);
				}
			} else {
				content = FileNames.abbreviate(content);
			}
			builder.append(what, createLabel(content, tip));
			if (debug) {
				break;
			}
		}
		return builder.getPanel();
	}

	/** Callers name createRows also buildForm. */
	public static Component buildForm(final String[][] data) {
		return createRows(data);
	}

	private static String[] messages =
	{
	        decodeString(decodeChars("")),
	        decodeString(decodeChars(""))
	};

	private static char[] decodeChars(final String s) {
		final char[] ca = s.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= '#';
		}
		return ca;
	}

	private static String decodeString(final char[] ca) {
		final int xorBase = 5;
		char[] newCa = ca;
		for (int i = 0, cl = newCa.length; cl > i; ++i) {
			final char c = newCa[i];
			char xor;
			switch (i % xorBase) {
				case 1:
					xor = '\'';
					break;
				case 0:
					xor = 'f';
					break;
				case 2:
					xor = 'H';
					break;
				case 3:
					xor = 'D';
					break;
				default:
					xor = '#';
			}
			newCa[i] = (char) (c ^ xor);
		}
		return new String(newCa).intern();
	}
}
