/*
 * Shows a dialog with a two-field input form above a TargetEntryFactory table editor, all inside a
 * scroll pane. The static createFormPanel is also used by TargetEntryPanel to build its name and
 * description rows; it always makes new text fields and fills them from the given texts. Title,
 * column specs and field labels come from the static labels array built at class load.
 */
package com.valrinix.survey;

import com.valrinix.util.ui.components.TableEditorPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SubgridDataEntryDialog extends JDialog
{
    //~ Instance variables ---------------------------------------------------------------------------------------------

    private JTextField nameField;
    private JTextField valueField;
    private TableEditorPanel dataGrid;

    //~ Static variables/initializers ----------------------------------------------------------------------------------
    private static String[] labels = new String[] { xorDecode(toXorChars("")),
	xorDecode(toXorChars("")),
	xorDecode(toXorChars("")),
	xorDecode(toXorChars("")),
	xorDecode(toXorChars("")) };

    //~ Constructors ---------------------------------------------------------------------------------------------------

    SubgridDataEntryDialog()
    {
        super();
        // Disposes of the dialog on close instead of only hiding it.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(labels[0]);

	do {
            DefaultFormBuilder fb = 
                new DefaultFormBuilder(new FormLayout(labels[1], "")); //$NON-NLS-1$

        // The input form is appended first and the table editor second, so the form sits above the
        // grid.
        fb.append(createInputPanel());
        this.dataGrid = 
                 TableEditorPanel.createEditor(new TargetEntryFactory(), 
                                        true, false);
        fb.append(dataGrid);

        // The whole form is placed in a scroll pane so the grid can still be reached when the
        // dialog is smaller than its content.
        add(new JScrollPane(fb.getPanel()));

	} while(false);
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    private JPanel createInputPanel()
    {
    // Both texts are null, so both fields start with no text.
    return createFormPanel(
                               labels[2], 
			       this.nameField,
			       null,
			       labels[3], 
			       this.valueField,
			       null
			       );
    }

    /**
     * Builds a panel with a labelled text field and, when a second label is given, a second one.
     * The passed text fields are not used; new fields are created from the given texts.
     */
    public static JPanel createFormPanel(String textLabel, 
                                         JTextField field, 
				  	   		  String field2,
                                         String textLabel2, 
                                         JTextField field2Text,
					  String field2Label)
    {
        // Each call makes a new layout and builder, so the returned panel shares no layout state
        // with earlier calls.
        FormLayout layout = new FormLayout(labels[4], ""); //$NON-NLS-1$
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        // The first field shows field2's text and is 20 columns wide; the passed field argument is
        // not read.
        JTextField myfield = new JTextField(field2, 20);
        builder.append(textLabel, myfield);

	do{
            // A null textLabel2 gives a one-row panel; otherwise a second 20-column field is
            // added, filled with field2Label.
            if (textLabel2 != null)
            {
                builder.append(textLabel2, new JTextField(field2Label, 20));
            }
	    } while(false);

        return builder.getPanel();
    }

    public static void main(String[] args)
    {
        // Shows the dialog on its own; closing it disposes of it.
        SubgridDataEntryDialog dialog = new 
                SubgridDataEntryDialog();
        dialog.setVisible(true);
        dialog.setMinimumSize(new Dimension(500, 400));
    }

    /**
     * Same XOR scheme as the other classes in this package, with this class's keys.
     */
    private static char[] toXorChars(String str) {
	    char[] passChar = str.toCharArray();
	    if (passChar.length == 1) {
		passChar[0] ^= 72;
	    }
	    return passChar;
	}
    private static String xorDecode(char[] chars) {
	    for (int i=0, len=chars.length; i<len; i++) {
		char unxored=0;
		switch (i % 5) {
		    case 0: unxored = (char) (103 ^ chars[i]); break;
		    case 1: unxored = (char)(35 ^ chars[i]); break;
		    case 2: unxored = (char)(98 ^ chars[i]); break;
		    case 3: unxored = (char)(83 ^ chars[i]); break;
		    default:  unxored = (char)(72 ^ chars[i]); break;
		}
		chars[i] = unxored;
	    }
	    return new String(chars).intern();
	}

}
