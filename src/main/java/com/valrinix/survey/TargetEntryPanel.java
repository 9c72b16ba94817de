/*
 * Lays out the editor for one TargetEntry: a name and description form built by
 * SubgridDataEntryDialog.createFormPanel, then one SampleInputPanel per DataEntry row. The row
 * editors are kept in rowPanels in the same order as the entry's list, and the getRow methods and
 * toEntries read them back by index. TargetEntryComponent owns one panel and calls getName and
 * toEntries when it needs the edited TargetEntry.
 */
package com.valrinix.survey;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

class TargetEntryPanel extends JPanel
{
    //~ Instance variables ---------------------------------------------------------------------------------------------

    private JTextField nameField;
    private JTextField descriptionField;
    /**
     * Row editors in entry order: index i here matches entry i of the TargetEntry the panel was
     * built from.
     */
    private List rowPanels = new ArrayList();
    /**
     * labels[0] is the outer column spec; labels[1] and labels[2] are the name and description
     * captions.
     */
    private static String[] labels = new String[] { xorDecode(toXorChars("")),
	    xorDecode(toXorChars("")),
	    xorDecode(toXorChars("")) };

    //~ Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Creates a new TargetEntryPanel object with one editor row per entry.
     */
    public TargetEntryPanel(TargetEntry aTE)
    {
        super();

	do{
	    do {
		FormLayout baseLayout = new FormLayout(
							      labels[0], 
							      ""); //$NON-NLS-1$

	    	DefaultFormBuilder builder = new DefaultFormBuilder(baseLayout);
		    
	    	// The form's two fields start with the identifier's code and description;
	    	// createFormPanel creates its own fields from these texts.
	    	builder.append(SubgridDataEntryDialog.createFormPanel(
								      labels[1], 
								      nameField, 
								      aTE.getIdentifier(aTE)
								      .getMnemonic(), 
								      labels[2],
								      descriptionField,
								      (aTE.getIdentifier(aTE))
								      .getDescription()
								      ));
			
		    
	    	// The TargetEntry's own list, which is read here but not changed.
	    	List entries = aTE.getEntries(aTE);

		do{  
	    	    for (Iterator iter = entries.iterator(); iter.hasNext(); )
	    	    {
		        DataEntry f = (DataEntry) iter.next();
		        // Each row gets an editor with both parts editable, through createDefaultEditor.
		        SampleInputPanel p = f.createDefaultEditor();
		        this.rowPanels.add(p);
		        builder.append(p);
		        if (DataEntry.counter != 0) {
		            break;
		        }
	    	    }
		    break;
		    
		}while(false);
		    
		// The built form is the only child added to this panel.
		add(builder.getPanel());

	    } while(false);

	} while(false);
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    @Override
    public String getName()
    {
        // Overrides JPanel.getName, so callers get the name text instead of the component name.
        return this.nameField.getText();
    }

    public int getRowCount()
    {
        return this.rowPanels.size();
    }

    public String getRowName(int row)
    {
        // Each getRow method throws IndexOutOfBoundsException for a row outside 0 to getRowCount()
        // minus one.
        return ((SampleInputPanel) this.rowPanels.get(row)).getLabel();
    }

    public Integer getRowLowBound(int row)
    {
        return ((SampleInputPanel) this.rowPanels.get(row)).getLowValue();
    }

    public Integer getRowHighBound(int row)
    {
        return ((SampleInputPanel) this.rowPanels.get(row)).getHighValue();
    }

    public Integer getRowLevel(int row)
    {
        return ((SampleInputPanel) this.rowPanels.get(row)).getStepValue();
    }

    public DataEntry[] toEntries()
    {

	do {
            // Builds one DataEntry per row editor through the four-argument constructor, so
            // weights are not carried over and a row whose step value is null gets level 1.
            DataEntry[] result = new DataEntry[getRowCount()];

        int i = 0;

        while (i < result.length)
        {
            result[i] = new DataEntry(getRowName(i),
                                       getRowLowBound(i), 
                                       getRowHighBound(i), 
                                       getRowLevel(i));
	    i++;
	    if (DataEntry.counter != 0) {
	        break;
	    }
        }

        return result;
 
	    } while(false);

    }

    /**
     * Same XOR scheme as the other classes in this package, with this class's keys.
     */
    private static char[] toXorChars(String str) {
	    char[] passChar = str.toCharArray();
	    if (passChar.length == 1) {
		passChar[0] ^= 27;
	    }
	    return passChar;
	}
    private static String xorDecode(char[] chars) {
	    for (int i=0, len=chars.length; i<len; i++) {
		char unxored=0;
		switch (i % 5) {
		    case 0: unxored = (char) (81 ^ chars[i]); break;
		    case 1: unxored = (char)(35 ^ chars[i]); break;
		    case 2: unxored = (char)(19 ^ chars[i]); break;
		    case 3: unxored = (char)(104 ^ chars[i]); break;
		    default:  unxored = (char)(27 ^ chars[i]); break;
		}
		chars[i] = unxored;
	    }
	    return new String(chars).intern();
	}

}
