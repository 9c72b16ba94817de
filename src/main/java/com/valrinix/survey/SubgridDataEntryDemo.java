/*
 * Starts a standalone window with a TableEditorPanel driven by TargetEntryFactory and fills it
 * with one sample TargetEntry holding two DataEntry rows. Before handing the list to the panel, it
 * prints each listed entry to standard output. The static title, which TargetEntryFactory.getNames
 * reads through getTitle, is set in a static block that runs after labels is initialised.
 */
package com.valrinix.survey;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.components.TableEditorPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class SubgridDataEntryDemo
{
    //~ Static variables/initializers ----------------------------------------------------------------------------------

    private static String title;
    /**
     * labels[0] names the sample target; labels[2] and labels[1] name its two rows.
     */
    private static String[] labels = { xorDecode(toXorChars("")),
	xorDecode(toXorChars("")),
	xorDecode(toXorChars("")) };

    static
    {
        // Runs at class load, so getTitle returns the computed title from the first access to this
        // class onward.
        title = xorDecode(toXorChars(""));
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public static void main(String[] args)
    {
	do{
	    TableEditorPanel panel = TableEditorPanel.createEditor(new TargetEntryFactory(), true, false);

	    List list = new ArrayList();
	    // Both rows have null bounds and level, so each gets level 1; the weights 12.5 and 25.0
	    // are kept but play no part in equality.
	    DataEntry f =  new DataEntry(labels[2], 
					 null, 
					 null, 
					 null,
					 12.5);
	    DataEntry f1 =  new DataEntry(labels[1], 
					  null, 
					  null, 
					  null,
					  25.0);
	    // The constructor copies the array's elements into the TargetEntry's own list, so the
	    // array itself is not kept.
	    list.add(new TargetEntry(labels[0], new DataEntry[] { f, f1 }));

	    for (Iterator iter = list.iterator(); iter.hasNext(); ) {
		TargetEntry te = (TargetEntry) iter.next();
		// Prints the TargetEntry.toString text: the code and description lines, then each row's
		// text.
		System.out.println(te);
		if (DataEntry.counter != 0) {
		    Memento.counter++;
		    break;
		}
	    }

	    // Rows are set before the frame is packed, so the frame is sized with the sample row
	    // present.
	    panel.setRows(list);

	    JFrame frame = new JFrame();
	    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	    frame.getContentPane().add(panel);
	    JFrame.setDefaultLookAndFeelDecorated(true);
	    frame.pack();
	    frame.setVisible(true);
	}while(false);
    }

    static String getTitle()
    {
	return title;
    }

    /**
     * Same XOR scheme as the other classes in this package, with this class's keys.
     */
    private static char[] toXorChars(String str) {
	    char[] passChar = str.toCharArray();
	    if (passChar.length == 1) {
		passChar[0] ^= 7;
	    }
	    return passChar;
	}
    private static String xorDecode(char[] chars) {
	    for (int i=0, len=chars.length; i<len; i++) {
		char unxored=0;
		switch (i % 5) {
		    case 0: unxored = (char) (39 ^ chars[i]); break;
		    case 1: unxored = (char)(108 ^ chars[i]); break;
		    case 2: unxored = (char)(16 ^ chars[i]); break;
		    case 3: unxored = (char)(111 ^ chars[i]); break;
		    default:  unxored = (char)(7 ^ chars[i]); break;
		}
		chars[i] = unxored;
	    }
	    return new String(chars).intern();
	}

}
