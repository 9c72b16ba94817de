/*
 * Swing panel for editing a list of named function rows, each made of a name field, a file chooser
 * and a remove button, with one shared expression text area below them. The rows live in the rows
 * list, and every change to that list (adding, removing through RowRemoveListener, or loading
 * through setFunctions) is followed by refreshPanel, which throws the old form away and builds a
 * new one. getFunctions and setFunctions convert between these rows and an ExpressionFunction,
 * where each row maps to a HorizonReaderFunction over its path. The static singleEntryMode flag is
 * read again by each method and makes building, reading and loading stop after one entry.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.lang.StringUtils;

public class FunctionListPanel extends JPanel {
    private JButton addButton = new JButton(IconType.ADD.getImageIcon());

    private JScrollPane scrollPane;

    /**
     * Raw list of FunctionRow objects in display order; each reader casts elements back to
     * FunctionRow.
     */
    private List rows = new ArrayList();

    private JTextArea descriptionArea = new JTextArea("");

    /**
     * Each new FunctionRow increments this to get its default name, and this class never resets
     * it, so names keep rising after removals or setFunctions.
     */
    public int rowCounter = 0;

	/**
	 * Static, so every panel shares it, and ParametricPropertyRow and PropertyMapClassListener
	 * read it too; when true, the loops over rows or units stop after one entry.
	 */
	public static boolean singleEntryMode = false;

    public FunctionListPanel() {
        super();
        descriptionArea.setRows(2);
        descriptionArea.setPreferredSize(new Dimension(200, 20));
        addButton.addActionListener(new ProcessActionListener(this));
        setLayout(new BorderLayout());
        refreshPanel();
    }

    /**
     * The old scroll pane is removed first so the BorderLayout holds only the new one; revalidate
     * and repaint are needed because the components change after the panel may already be on
     * screen.
     */
    private void refreshPanel() {
        if (scrollPane != null) {
            this.remove(scrollPane);
        }
        final JPanel panel = buildPanel();
        scrollPane = new JScrollPane(panel);
        add(scrollPane, strings[5]);
        revalidate();
        repaint();
    }

    private JPanel buildPanel() {
    	// Copied once into a local so that the whole build sees a single value of the static flag.
    	final boolean singleEntryMode = FunctionListPanel.singleEntryMode;
        final FormLayout formLayout = new FormLayout(strings[2]);
        final DefaultFormBuilder builder = new DefaultFormBuilder(formLayout);
        // The form has a header row of two labels, then one line of three cells for each row, then
        // a footer with a label, the description area and the add button.
        builder.append(strings[1]);
        builder.append(strings[3]);
        builder.nextLine();
        for (final Object rowObject : rows) {
            final FunctionRow row = (FunctionRow) rowObject;
            builder.append(row.nameField);
            builder.append(row.filePanel);
            builder.append(row.removeButton);
            builder.nextLine();
            // In single-entry mode only the first row is laid out; any later rows stay in the list
            // but are not shown.
            if ( singleEntryMode ) {
            	break;
            }
        }
        builder.append(strings[0]);
        builder.append(descriptionArea);
        builder.append(addButton);
        return builder.getPanel();
    }

    private void addRow() {
        // The new row is named with the next rowCounter value; for example, the third row added to
        // a fresh panel is named "3".
        final FunctionRow row = new FunctionRow(this, "");
        rows.add(row);
        refreshPanel();
    }

    public ExpressionFunction getFunctions() {
    	final boolean singleEntryMode = FunctionListPanel.singleEntryMode;
        final ExpressionFunction functions = new ExpressionFunction();
        
        for (final Object rowObject : rows) {
            final FunctionRow row = (FunctionRow) rowObject;
            final String name = row.nameField.getText();
            final String path = row.getPath();
            // A row needs a non-empty name, and its path may be empty only in single-entry mode.
            // Example: rows ("1", "") and ("2", "/a") give only "2" normally, but in single-entry
            // mode "1" is added with an empty path and the loop stops. Rows with empty names are
            // skipped and do not trigger the break.
            if (!StringUtils.isEmpty(name) && ( singleEntryMode || !StringUtils.isEmpty(path))) {
                functions.addFunction(name, new HorizonReaderFunction(path));
                if ( singleEntryMode ) {
                	break;
                }
            }
        }
        // The expression is the description area's text, taken as it is.
        functions.setExpression(getDescription());
        return functions;
    }

    private String getDescription() {
        return descriptionArea.getText();
    }

    public void setFunctions(final ExpressionFunction function) {
    	final boolean singleEntryMode = FunctionListPanel.singleEntryMode;
    	// Existing rows are dropped before loading, and every function in the argument must be a
    	// HorizonReaderFunction or the cast below throws ClassCastException.
    	rows.clear();
    	
        for (final Object on : function.getFunctions().keySet()) {
            final String functionKey = (String) on;
            final HorizonReaderFunction readerFunction = (HorizonReaderFunction) function.getFunctions().get(functionKey);
            final FunctionRow row = new FunctionRow(this, readerFunction.getPath());
            // Building the row already advanced rowCounter, even though its default name is
            // overwritten here.
            row.setName(functionKey);
            rows.add(row);
            if ( singleEntryMode ) {
            	break;
            }
        }
        descriptionArea.setText(function.getExpression());
        refreshPanel();
    }

    /**
     * Standalone launcher that shows an empty panel in a dialog.
     */
    public static void main(final String[] args) {
        final FunctionListPanel pane = new FunctionListPanel();
        final JDialog dlg = new JDialog(GraphicsUtils.getFocusedFrame());
        dlg.setTitle(strings[4]);
        dlg.setContentPane(pane);
        dlg.setSize(400, 400);
        dlg.setVisible(true);
    }

    /**
     * Static package helpers that let RowRemoveListener and similar classes reach the private rows
     * list and refreshPanel.
     */
    static void addRowTo(final FunctionListPanel p) {
        p.addRow();
    }

    static List getRows(final FunctionListPanel p) {
        return p.rows;
    }

    static void refreshPanelOf(final FunctionListPanel p) {
        p.refreshPanel();
    }
    
    /**
     * A one-character input gets an extra XOR with 77 before decodeString; longer inputs pass
     * through unchanged.
     */
    private static char[] xorChars(final String str) {
	    char[] arr = str.toCharArray();
	    if ( arr.length == 1 ) { 
	        arr[0] ^= 77;
	    }
	    return arr;
	}

	/**
	 * XORs each char in place with a key chosen by its index mod 5 and returns the interned
	 * result; the array is changed in place, so each call needs a fresh array, which toCharArray
	 * supplies.
	 */
	private static String decodeString(final char[] arr) {
	    for ( int max = arr.length, i = 0; max > i; ++i) {
	        final char curChar = arr[i];
	        final int xor;
	        switch ( i % 5 ) {
	            case 0: xor = 41; break;
	            case 1: xor = 105; break;
	            case 2: xor = 40; break;
	            case 3: xor = 37; break;
	            case 4:
	            default: xor = 77;
	        }
	        arr[i] = (char)(curChar ^ xor);
	    }
	    return new String(arr).intern();
	}

	/**
	 * Filled during static initialisation, so it is ready before any constructor runs; indices 0
	 * to 3 are used by buildPanel, 4 by main and 5 by refreshPanel.
	 */
	private static String[] strings = new String[] {
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
	decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")) };
}
