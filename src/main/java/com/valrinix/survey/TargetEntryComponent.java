/*
 * Adapts a TargetEntryPanel to the ValueSource interface used by the table editor. getComponents
 * hands out the single panel. createValue, through getTargetEntry, builds a new TargetEntry from
 * the panel's name and rows on each call, so the edits are read at that moment.
 */
package com.valrinix.survey;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.ui.components.ValueSource;

import java.awt.Component;

class TargetEntryComponent implements ValueSource
{
    //~ Instance variables ---------------------------------------------------------------------------------------------

    private TargetEntryPanel panel;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    /**
     * Creates a new TargetEntryComponent object.
     */
    public TargetEntryComponent(TargetEntry targetEntry)
    {
        this.panel = new TargetEntryPanel(targetEntry);
    }

    @Override
    public Component[] getComponents()
    {
        return new Component[] { panel };
    }

    public TargetEntry getTargetEntry() throws ValidationException2
    {
        // Each call makes new DataEntry objects through toEntries, so their weights are null and a
        // missing level becomes 1.
        return new TargetEntry(this.panel.getName(), 
                              this.panel.toEntries());
    }

    public boolean isEditable()
    {
        return true;
    }

    @Override
    public Object createValue() throws ValidationException2
    {
        return getTargetEntry();
    }
}
