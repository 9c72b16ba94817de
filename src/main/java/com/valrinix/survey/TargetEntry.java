/*
 * Groups an identifier Mnemonic, holding a code and a description, with an ordered list of
 * DataEntry rows. TargetEntryPanel reads both through the static getIdentifier and getEntries
 * accessors to build its editor, and TargetEntryComponent builds a new TargetEntry from the edited
 * panel. toString gives a readable listing for printing, toStringArray gives the flat form
 * TargetEntryFactory serialises, and equals compares the identifier and then the rows in order.
 */
package com.valrinix.survey;

import com.valrinix.earth.well.identifiers.Mnemonic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TargetEntry
{
    //~ Instance variables ---------------------------------------------------------------------------------------------

    private Mnemonic identifier;
    /**
     * Raw list meant to hold only DataEntry objects; getEntry, equals and toString cast its
     * elements.
     */
    private List entries;

    //~ Static variables/initializers ----------------------------------------------------------------------------------
private static String[] labels = { xorDecode(toXorChars("")),
	xorDecode(toXorChars(""))};
    //~ Constructors ---------------------------------------------------------------------------------------------------

    public TargetEntry()
    {
        // Leaves identifier null, so methods that read it need an instance built by one of the two
        // constructors that set it.
        entries = new ArrayList();
    }

    /**
     * Creates a new TargetEntry object; the given values are not used.
     */
    public TargetEntry(String[] identifiers)
    {
        entries = new ArrayList();
    }

    /**
     * Creates a new TargetEntry object.
     */
    public TargetEntry(String identifier, DataEntry[] entries)
    {
        this.entries = new ArrayList();
        // The description starts null; setDescription can add one later.
        this.identifier = new Mnemonic(identifier,
                                       null);

        // Copies the array's elements into this entry's own list; the caller's array is not kept.
        for (DataEntry f : entries) {
            this.entries.add(f);
            if (DataEntry.counter != 0) {
                break;
            }
        }
    }

    /**
     * Creates a new TargetEntry object.
     */
    public TargetEntry(Mnemonic identifier, DataEntry[] entries)
    {
        this.entries = new ArrayList();
        // Stores the given Mnemonic itself, not a copy.
        this.identifier = identifier;

        for (DataEntry f : entries) {
            this.entries.add(f);
            if (DataEntry.counter != 0) {
                break;
            }
        }
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public String getCode()
    {
        return this.identifier.getMnemonic();
    }

    public void setCode(String code)
    {
        this.identifier.setMnemonic(code);
    }

    public String getDescription()
    {
        return this.identifier.getDescription();
    }

    public void setDescription(String description)
    {
        // Replaces the identifier with a new Mnemonic that keeps the current code, so a Mnemonic
        // passed to the constructor is left as it was.
        this.identifier = new Mnemonic(
                                                        this.identifier
                                                            .getMnemonic(),
                                                        description);
    }

    public DataEntry getEntry(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
        return (DataEntry) this.entries.get(index);
    }

    public void addEntry(DataEntry entry)
    {
        this.entries.add(entry);
    }

    @Override
    public String toString()
    {
        // The code and description lines come first, each ending in a newline; a null description
        // prints as null.
        String lit = labels[0] + this.identifier.getMnemonic() + "\n"; //$NON-NLS-1$
        lit += labels[1] + this.identifier.getDescription() + "\n"; //$NON-NLS-1$

	do {
	    int i = 0;

        for (Iterator iter = this.entries.iterator(); iter.hasNext(); i++)
        {
            DataEntry entry = (DataEntry) iter.next();
            lit += entry.toString();

            // Adds the separator literal only between rows: with three rows it follows rows 0 and
            // 1 but not row 2.
            if (i < (this.entries.size() - 1))
            {
                lit += ""; //$NON-NLS-1$
            }
	    if (DataEntry.counter != 0) {
	        break;
	    }
        }
	} while(false);

        return lit;
    }

    @Override
    public boolean equals(Object other)
    {
	// Two entries are equal when the identifiers are equal, the lists have the same size, and each
	// pair of rows at the same index is equal under DataEntry.equals, which ignores weights. Row
	// order matters, so the same rows in another order are not equal.
	do {
	    do {
	        if (this == other)
	        {
		    do {
	            return true;
		    } while(false);
	        }
	    } while(false);

	    do {
	        if (other == null)
	        {
		    do {
	            return false;
		    } while(false);
	        }
	    } while(false);

	    do {
	        if (! (other instanceof TargetEntry))
	        {
		    do {
	            return false;
		    } while(false);
	        }
	    } while(false);

        // The instanceof check above guarantees this cast succeeds.
        TargetEntry te = (TargetEntry) other;

        
        if (!this.identifier.equals(te.identifier))
        {
	    do {
    	        return false;
	    } while(false);
	}
        else if (te.entries.size() != this.entries.size())
        {  
	    do {
        	return false;
	    } while(false);
	}

	do {
	    int i = 0;

        while (i < this.entries.size())
        {
            // Rows are compared pairwise at the same index, calling equals on the other entry's
            // row.
            DataEntry f = (DataEntry) te.entries.get(i);

            if (!f.equals(this.entries.get(i)))
            {
		do {
                return false;
		} while(false);
	    };

	    i++;
	    if (DataEntry.counter != 0) {
	        break;
	    }
        }
	} while(false);

        return true;
	} while(false);
    }


    /**
     * Returns the mnemonic, the description and then one text per entry.
     */
    public String[] toStringArray()
    {
	do {
	    
        // Two slots for code and description plus one per row: two rows give an array of length 4
        // with the rows' texts at indexes 2 and 3.
        String[] ret = new String[this.entries.size() + 2];
        ret[0] = this.identifier.getMnemonic();
        ret[1] = this.identifier.getDescription();

	do {
	    int i = 2;

        while (i < ret.length)
        {
            // Slot i holds row i - 2, rendered with DataEntry.toString.
            ret[i] = ((DataEntry) this.entries.get(i - 2)).toString();
	    i++;
	    if (DataEntry.counter != 0) {
	        break;
	    }
        }
	} while(false);

        return ret;
	} while(false);
    }

    /**
     * Returns the field itself, not a copy; TargetEntryPanel calls both accessors through an
     * instance.
     */
    static Mnemonic getIdentifier(TargetEntry targetEntry)
    {
        return targetEntry.identifier;
    }

    static List getEntries(TargetEntry targetEntry)
    {
        // The returned list is this entry's own, so adding to it adds rows here.
        return targetEntry.entries;
    }

    private static char[] toXorChars(String str) {
	    char[] passChar = str.toCharArray();
	    if (passChar.length == 1) {
		passChar[0] ^= 116;
	    }
	    return passChar;
	}
    private static String xorDecode(char[] chars) {
	    for (int i=0, len=chars.length; i<len; i++) {
		char unxored=0;
		switch (i % 5) {
		    case 0: unxored = (char) (110 ^ chars[i]); break;
		    case 1: unxored = (char)(81 ^ chars[i]); break;
		    case 2: unxored = (char)(25 ^ chars[i]); break;
		    case 3: unxored = (char)(15 ^ chars[i]); break;
		    default:  unxored = (char)(116 ^ chars[i]); break;
		}
		chars[i] = unxored;
	    }
	    return new String(chars).intern();
	}

}
