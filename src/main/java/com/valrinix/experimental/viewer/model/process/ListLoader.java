/*
 * An ActionBase action whose computed value is the owner's holder items, passed through the
 * function that Functions2 builds from the FlattenerProcess comparator. It overrides value
 * equality: two results are equal when they are the same list, or both non-null and equal by
 * List.equals. Exactly one null counts as different.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.List;

class ListLoader extends ActionBase
{

	protected List computeList()
    {
        return ( List ) Functions2.asFunction( FlattenerProcess.getComparator() ).f( owner.holder.getItems() );
    }
	
    protected boolean listsEqual( List oldList , List newList )
    {
        if ( oldList == newList )
        {
            return true;
        }

        if ( oldList == null || newList == null )
        {
            return false;
        }

        return oldList.equals( newList );
    }

    @Override
    protected boolean valuesEqual( Object object , Object object2 )
    {
        return listsEqual( ( List ) object , ( List ) object2 );
    }

    @Override
    protected Object compute()
    {
        return computeList();
    }

    ListLoader( FlattenerProcess owner , ChangeSource[] dependencies )
    {
        super( dependencies );
        this.owner = owner;
    }

    final FlattenerProcess owner;
}
