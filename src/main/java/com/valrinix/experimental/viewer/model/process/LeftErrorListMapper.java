/*
 * Turns an Either into a message list. A Right gives an empty list; a Left gives a one-element
 * list holding an error Message built from the Left string. Both lists come from Collections and
 * cannot be modified.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.util.ui.Message;

import fj.F;
import fj.data.Either;

import java.util.Collections;
import java.util.List;

class LeftErrorListMapper
        implements F< Either< String , ? > , List< Message > >
{
    public List< Message > leftToList( Either< String , ? > either )
    {
        return
                either.isRight() ? Collections.<Message>emptyList()
                                 : Collections.singletonList( Message.error( either.left().value() ) );
    }

    @Override
	public List< Message > f( Either< String , ? > t ) {
		return this.leftToList(t);
	}

    LeftErrorListMapper( VelocityConversionProcess owner )
    {
        this.owner = owner;
    }

    final VelocityConversionProcess owner;
}
