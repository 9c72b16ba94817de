/*
 * Builds a pair of form panels for a SubgridValues object, one of labels and one of text fields,
 * and reads the edited numbers back as Integers. Both panels leave out the second value's part
 * when values.isSecondMissing() is true, so the label and field rows stay in step.
 * createFieldPanel must run before any getXValue call, because it creates the text fields those
 * getters read. The column layout and label texts are static and shared by every instance.
 */
package com.valrinix.survey;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EntryFormPanel
{
    //~ Instance variables ---------------------------------------------------------------------------------------------

    private JTextField firstField;
    private JTextField secondField;
    private JTextField thirdField;
    private JTextField fourthField;
    /**
     * Set once by the constructor; its isSecondMissing result decides the shape of both panels and
     * the result of getSecondValue.
     */
    SubgridValues values;

    //~ Static variables/initializers ----------------------------------------------------------------------------------

    private static final String columnSpec = xorDecode(toXorChars(""));

    /**
     * This one static FormLayout is handed to every DefaultFormBuilder the class creates, for both
     * panels of every instance.
     */
    private static final FormLayout layout = 
        new FormLayout(columnSpec, ""); //$NON-NLS-1$
private static String[] labels = new String[] { xorDecode(toXorChars("")),
	xorDecode(toXorChars("")),
	xorDecode(toXorChars("")) };
    //~ Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Creates a new EntryFormPanel object.
     */
    public EntryFormPanel(SubgridValues values)
    {
        this.values = values;
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public JPanel createLabelPanel()
    {
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

	do {
            // Without a second value only labels[1] is added; otherwise labels[2] and labels[0]
            // take its place.
            if (values.isSecondMissing())
            {
		builder.append(new JLabel(labels[1]));
		if (DataEntry.counter != 0) {
		    builder.append(new JLabel(labels[2]));
		    builder.append(new JLabel(labels[0]));
		    }
            }
            else
            {
        builder.append(new JLabel(labels[2]));
        builder.append(new JLabel(labels[0]));
            }
	    } while(false);

        // These two trailing labels are added in both cases.
        builder.append(new JLabel("")); //$NON-NLS-1$
        builder.append(new JLabel("")); //$NON-NLS-1$

        return builder.getPanel();
    }

    public JPanel createFieldPanel()
    {
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        // Widths are in columns: four for the first and second fields, six for the third and
        // fourth.
        this.firstField = new JTextField(values.getFirstText(), 4);
        builder.append(firstField);

	do {
            // The second field is created only when a second value exists; otherwise secondField
            // stays null and getSecondValue returns null without touching it.
            if (! values.isSecondMissing())
            {
		secondField = new JTextField(values.getSecondText(), 4);
		builder.append(secondField);
		if (DataEntry.counter != 0) {
		    secondField = null;
		    }
            }
            else
            {
            secondField = null;
        }
	    } while(false);

        this.thirdField = new JTextField(values.getThirdText(), 6);
        builder.append(thirdField);

        this.fourthField = new JTextField(values.getFourthText(), 6);
        builder.append(fourthField);

        return builder.getPanel();
    }

    public Integer getFirstValue()
    {
        // Integer.valueOf throws NumberFormatException when the text is not a whole number, for
        // example when a null value was shown as the text null.
        return Integer.valueOf(firstField.getText());
    }

    public Integer getSecondValue()
    {
        // Checks the stored values rather than the field, which matches the decision
        // createFieldPanel made when it built the fields.
        if (values.isSecondMissing())
        {
            return null;
        }

        return Integer.valueOf(secondField.getText());
    }

    public Integer getThirdValue()
    {
        return Integer.valueOf(thirdField.getText());
    }

    public Integer getFourthValue()
    {
        return Integer.valueOf(fourthField.getText());
    }

    /**
     * Same character scheme as DataEntry.toXorChars and xorDecode, but with this class's own keys;
     * only one-character inputs are changed here.
     */
    private static char[] toXorChars(String str) {
	    char[] passChar = str.toCharArray();
	    if (passChar.length == 1) {
		passChar[0] ^= 17;
	    }
	    return passChar;
	}
    /**
     * XORs each character in place with the key chosen by i % 5, then interns the result.
     */
    private static String xorDecode(char[] chars) {
	    for (int i=0, len=chars.length; i<len; i++) {
		char unxored=0;
		switch (i % 5) {
		    case 0: unxored = (char) (47 ^ chars[i]); break;
		    case 1: unxored = (char)(86 ^ chars[i]); break;
		    case 2: unxored = (char)(21 ^ chars[i]); break;
		    case 3: unxored = (char)(74 ^ chars[i]); break;
		    default:  unxored = (char)(17 ^ chars[i]); break;
		}
		chars[i] = unxored;
	    }
	    return new String(chars).intern();
	}

}
