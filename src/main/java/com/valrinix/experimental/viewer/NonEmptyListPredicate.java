/*
 * Function object that returns Boolean true for a list with one or more elements and false for an
 * empty list.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import java.util.List;

class NonEmptyListPredicate implements F
{
	final ProductTreeModel owner;

	NonEmptyListPredicate(ProductTreeModel owner)
	{
		this.owner = owner;
	}

	public Boolean isNonEmpty(List list)
	{
		return list.size() > 0;
	}
	@Override
	public Object f(Object a)
	{
		return isNonEmpty((List) a);
	}
}
