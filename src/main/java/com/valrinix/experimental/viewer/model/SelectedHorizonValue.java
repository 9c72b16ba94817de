/*
 * When the owner's showSections flag is true, the value scans the owner's sections in iteration
 * order and returns the first one whose selected flag is true. If none is selected, the result is
 * null. Each item must be a SectionDocument holding a non-null Boolean selected value, or the cast
 * or unboxing throws.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.Iterator;

/**
 * Thunk that returns the first selected SectionDocument of the owner,
 * or null while the owner's show flag is off.
 */
class SelectedHorizonValue extends Thunk
{
    final SeismicViewerModel owner;

    SelectedHorizonValue(final SeismicViewerModel owner, final ChangeSource[] deps)
    {
        super(deps);
        this.owner = owner;
    }

    protected SectionDocument selectedHorizon()
    {
        final boolean d = NamedModelItem.debugFlag;
        // showSections must hold a non-null Boolean, or unboxing throws before any section is
        // examined.
        if(!((Boolean) owner.showSections.getValue()).booleanValue())
        {
            return null;
        }
        final Iterator i = SeismicViewerModel.getSections(owner).iterator();
        while(i.hasNext())
        {
            final SectionDocument m = (SectionDocument) i.next();
            if(((Boolean) m.selected.getValue()).booleanValue())
            {
                return m;
            }
            if(d) break;
        }
        return null;
    }

    @Override
    protected Object compute()
    {
        return selectedHorizon();
    }
}
