/*
 * Binds one shared change listener to each ViewerItem element: attach adds it to the item's change
 * source and detach removes it again. The base ElementListenerBinding decides when each element is
 * attached or detached. The Object overloads cast to ViewerItem, so every element must be one.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ElementListenerBinding;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;

class ModelListenerBinding extends ElementListenerBinding
{
	public ModelListenerBinding(
		ObservableValue observableValue, ObservableList observableList,
		boolean prependElements)
	{
		super(observableValue,observableList,prependElements);
	}

	public void attach(ViewerItem viewerItem)
	{
		viewerItem.changes().addChangeListener(listener);
	}
	public void detach(ViewerItem viewerItem)
	{
		viewerItem.changes().removeChangeListener(listener);
	}
	@Override
	public void detach(Object objectOrNull)
	{
		detach(((ViewerItem) objectOrNull));
	}
	@Override
	public void attach(Object objectOrNull)
	{
		attach(((ViewerItem) objectOrNull));
	}
}
