/*
 * Computes its value by building a new Volume4DCreator around this loader on every compute call.
 * The owning DipsProcess sits in a package-visible field, so it can be reached through the loader
 * passed to the creator.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import fj.F;

class FunctionLoader extends ActionBase
{
	
	protected F createFunction()
    {
    	
		return new Volume4DCreator(this);
    }
	
    @Override
    protected Object compute()
    {    	
        return createFunction();
    } 

    FunctionLoader( DipsProcess owner, ChangeSource[] source )
    {
        super( source );
        this.owner = owner;
    }
    final DipsProcess owner;
}
