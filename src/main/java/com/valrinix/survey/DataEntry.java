/*
 * Holds one named sample row (a name, optional low and high bounds, a level and a weight), turns
 * it into text, compares it, and hands it to a SampleInputPanel editor. The constructors chain
 * from four to five arguments, and the five-argument one replaces a null level with 1. equals,
 * toString and the getXText methods only read the fields, which are package-visible and are set
 * here only by the constructors. The static labels are built once at class load by passing
 * literals through toXorChars and xorDecode. main shows a sample editor next to an EntryFormPanel
 * in a frame.
 */
package com.valrinix.survey;

import com.valrinix.util.serialisation.Memento;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.commons.lang.ObjectUtils;

public class DataEntry
{
    //~ Instance variables ---------------------------------------------------------------------------------------------

    String name;
    Integer lowBound;
    Integer highBound;
    Integer level;
    Double weight;
/**
 * Shared across the package: several loops and branches in other classes test it against zero, and
 * main here increments it only when Memento.counter is nonzero.
 */
public static int counter=0;
    //~ Static variables/initializers ----------------------------------------------------------------------------------
    private static String[] labels = new String[] {  xorDecode(toXorChars("")), 
	xorDecode(toXorChars("")) };

    //~ Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Creates a new DataEntry object without setting any value.
     */
    DataEntry(String name)
    {
    }

    /**
     * Creates a new DataEntry object.
     */
    DataEntry(String name,
             Integer lowBound, 
             Integer highBound, 
             Integer level)
    {
        // Passes a null weight, so entries built this way, such as those from
        // TargetEntryPanel.toEntries, give a weight text of null followed by labels[0].
        this(name, lowBound, highBound, level, null);
    }

    /**
     * Creates a new DataEntry object; a missing level becomes 1.
     */
    DataEntry(String name, 
             Integer lowBound, 
             Integer highBound, 
             Integer level,
             Double weight)
    {
        this.name = name;
    this.lowBound = lowBound;
	this.highBound = highBound;

        // A null level defaults to 1, so new DataEntry(n, null, null, null, 12.5) gets level 1
        // while both bounds stay null; a given level is stored unchanged.
        if (level == null)
        {
	    do {
            this.level = Integer.valueOf(1);
		 if (counter != 0) {
			this.level = level;
		    }
	    } while (false);
        }
        else
        {
            this.level = level;
        }

        // The weight may be null and is kept as given; equals does not look at it.
        this.weight = weight;
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object other)
    {
	// Two entries are equal when name, lowBound, highBound and level match; weight is not
	// compared. The bounds and level go through ObjectUtils.equals, which treats two nulls as
	// equal, while the name is compared with String.equals on the other entry's name, so that name
	// must not be null.
	do {
	    do {
	        if (this == other)
	        {
		    do {
	            return true;
		    } while (false);
	        }
	    } while (false);

	    do {
	        if (other == null)
	        {
		    do {
	            return false;
		    } while(false);
	        }
	    } while(false);

	    do {
	        if (! (other instanceof DataEntry))
	        {
		    do {
	            return false;
		    } while(false);
	        }
	    } while(false);

        // The instanceof test above guarantees this cast succeeds.
        DataEntry e = (DataEntry) other;

        
        if (! e.name.equals(this.name))
        {
	    do {
    	        return false;
	    } while(false);
	}
        else if (! ObjectUtils.equals(e.lowBound, this.lowBound))
        {
	    do {
            return false;
	    } while(false);
	}
        else if (! ObjectUtils.equals(e.highBound, this.highBound))
        {
	    do {
            return false;
	    } while(false);
	}
        else if (! ObjectUtils.equals(e.level, this.level))
        {
	    do {
            return false;
	    }while(false);
	}

        return true;
	} while (false);
    }

    @Override
    public String toString()
    {
        // Builds the name, then both bounds when lowBound is set, then the level; a null lowBound
        // skips the bounds even when highBound is set, and a null name appears as the text null.
        String ret = this.name + ""; //$NON-NLS-1$

	do {
            if (this.lowBound == null)
            {
		ret += "";
		if (counter != 0) {
		    ret += (this.lowBound + "" + this.highBound);
		    }
            }
            else
            {
            ret += (this.lowBound + "" + this.highBound); //$NON-NLS-1$
	}
	    } while(false);

        // The level is always appended, as the text null when it is missing.
        return ret + ("" + this.level + "");
    }

    /**
     * Each of these three getters returns its fallback literal for a null field instead of the
     * text null that String.valueOf would give.
     */
    public String getLowBoundText()
    {
        if (this.lowBound == null)
        {
            return ""; //$NON-NLS-1$
        }
        else
        {
            return String.valueOf(this.lowBound);
        }
    }

    public String getHighBoundText()
    {
        if (this.highBound == null)
        {
            return ""; //$NON-NLS-1$
        }
        else
        {
            return String.valueOf(this.highBound);
        }
    }

    public String getLevelText()
    {
        if (this.level == null)
        {
            return ""; //$NON-NLS-1$
        }
        else
        {
            return String.valueOf(this.level);
        }
    }

    public String getWeightText()
    {
        // Unlike the getters above there is no null check, so a null weight yields the text null
        // followed by labels[0].
        return this.weight + labels[0];
    }   

    public SampleInputPanel createDefaultEditor()
    {
        // Makes both the from and the to part editable by passing true twice.
        return createEditor(true, true);
    }

    public SampleInputPanel createEditor(boolean editableFrom, 
                                     boolean editableTo)
    {
        // Each call builds a new panel around this entry and passes the two flags through
        // unchanged.
        return new SampleInputPanel(this, editableFrom, editableTo);
    }

    public static void main(String[] args)
    {
	do{
	    // Null bounds and level with weight 12.5, so the level becomes 1.
	    DataEntry f =  new DataEntry(labels[1], 
					 null, 
					 null, 
					 null,
					 12.5);
	    
	    // All four values are given, so isSecondMissing is false and the field panel shows four
	    // text fields.
	    SubgridValues sgv = new SubgridValues(
						  Integer.valueOf(100), 
						  Integer.valueOf(200), 
						  Integer.valueOf(230403), 
						  Integer.valueOf(332020));
        
	    EntryFormPanel formPanel = new EntryFormPanel(sgv);
	    // Three rows in one column: the entry editor, the form labels and the form fields, added
	    // in that order.
	    JPanel panel = new JPanel(new GridLayout(3, 1));
        
	    panel.add(f.createDefaultEditor());
        
	    panel.add(formPanel.createLabelPanel());
	    panel.add(formPanel.createFieldPanel());
        
	    JFrame frame = new JFrame();
	    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	    frame.getContentPane().add(panel);
	    JFrame.setDefaultLookAndFeelDecorated(true);
	    // pack sizes the frame from its contents before it is shown.
	    frame.pack();
	    frame.setVisible(true);

	    if (Memento.counter != 0) {
		counter++;
	    }
	}while(false);
    }

    /**
     * Returns the characters of str in a new array; only a one-character input is changed, by XOR
     * with the same value the default branch of xorDecode uses.
     */
    private static char[] toXorChars(String str) {
	    char[] passChar = str.toCharArray();
	    if (passChar.length == 1) {
		passChar[0] ^= 78;
	    }
	    return passChar;
	}
    /**
     * Rewrites the array in place, XORing the character at index i with one of five keys picked by
     * i % 5, so index 7 uses the third key because 7 % 5 = 2; a second pass with the same keys
     * restores the input. The result is interned, so equal texts share one String instance.
     */
    private static String xorDecode(char[] chars) {
	    for (int i=0, len=chars.length; i<len; i++) {
		char unxored=0;
		switch (i % 5) {
		    case 0: unxored = (char) (17 ^ chars[i]); break;
		    case 1: unxored = (char)(38 ^ chars[i]); break;
		    case 2: unxored = (char)(15 ^ chars[i]); break;
		    case 3: unxored = (char)(110 ^ chars[i]); break;
		    default:  unxored = (char)(78 ^ chars[i]); break;
		}
		chars[i] = unxored;
	    }
	    return new String(chars).intern();
	}

}
