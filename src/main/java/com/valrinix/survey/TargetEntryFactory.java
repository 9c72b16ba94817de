/*
 * Supplies the table editor with TargetEntry rows: a one-column header, a template row for new
 * entries, an editor component per row, and conversion of rows to and from mementos. Each row is
 * edited through a TargetEntryComponent. Saving flattens the row's current TargetEntry with
 * toStringArray into a SerialisableStringArray memento, and loading turns such an array back into
 * a component. getMemento_2 describes the factory itself through
 * SubgridDataEntryPanel$TargetEntryFactory$SubgridDataEntryFactoryMemento.
 */
package com.valrinix.survey;

import com.valrinix.util.SerialisableStringArray;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

class TargetEntryFactory extends DataTableEntry
{
    //~ Static variables/initializers ----------------------------------------------------------------------------------
    private static String[] labels = new String[] { decode(toChars("")),
	decode(toChars("")) };

    //~ Methods --------------------------------------------------------------------------------------------------------

    @Override
    public String[] getNames()
    {
        // One column, titled by SubgridDataEntryDemo's static title.
        return new String[] {SubgridDataEntryDemo.getTitle()};
    }

    @Override
    public ValueSource getEntry()
    {
        // The template row uses the four-argument DataEntry constructor with null bounds and
        // level, so it starts at level 1 with no weight.
        return this
               .createComponent(new TargetEntry(labels[0], 
						new DataEntry[] { new DataEntry(
							    labels[1], 
							    null, 
							    null, 
							    null) }));
    }

    /**
     * Creates the editor component for the given target entry.
     */
    public ValueSource createComponent(TargetEntry parent)
    {
        return new TargetEntryComponent(parent);
    }

    @Override
    public Memento getMemento_2() throws SerialisationException 
    {
        // The null marker only selects the package-visible constructor.
        return new SubgridDataEntryPanel$TargetEntryFactory$SubgridDataEntryFactoryMemento(this, null);
    }

    @Override
    public Memento toMemento(ValueSource component) 
	throws SerialisationException 
    {
        TargetEntry cs;

        try {
            // The cast assumes every component came from this factory; any other ValueSource
            // throws ClassCastException.
            cs = ((TargetEntryComponent) component).getTargetEntry();
        } catch (ValidationException2 ex) {
            // Wrapped in an unchecked exception because this method may only declare
            // SerialisationException.
            throw new RuntimeException(ex);
        }

        // The array holds the code, the description and then one text per row, as built by
        // TargetEntry.toStringArray.
        return new SerialisableStringArray(cs.toStringArray())
            .createMemento();
    }

    @Override
    public ValueSource fromMemento(Memento m)
    {
        // Assumes the memento was made by toMemento, whose originator is a
        // SerialisableStringArray.
        SerialisableStringArray pmm = 
            (SerialisableStringArray) m.getOriginator();
        String[] array = pmm.getValues();

        // The stored values go to the String[] constructor of TargetEntry.
        return new TargetEntryComponent(new TargetEntry(array));
    }

    @Override
    public ValueSource entryFor(Object o) {
        // Table rows must be TargetEntry objects; anything else fails the cast.
        return createComponent((TargetEntry) o);
    }

    /**
     * Same XOR scheme as elsewhere in this package, under the names toChars and decode.
     */
    private static char[] toChars(String str) {
	    char[] passChar = str.toCharArray();
	    if (passChar.length == 1) {
		passChar[0] ^= 100;
	    }
	    return passChar;
	}
    private static String decode(char[] chars) {
	    for (int i=0, len=chars.length; i<len; i++) {
		char unxored=0;
		switch (i % 5) {
		    case 0: unxored = (char) (55 ^ chars[i]); break;
		    case 1: unxored = (char)(120 ^ chars[i]); break;
		    case 2: unxored = (char)(93 ^ chars[i]); break;
		    case 3: unxored = (char)(53 ^ chars[i]); break;
		    default:  unxored = (char)(100 ^ chars[i]); break;
		}
		chars[i] = unxored;
	    }
	    return new String(chars).intern();
	}

}
