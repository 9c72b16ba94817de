package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ItemCollection;
import com.valrinix.util.NameUtils;
import com.valrinix.util.serialisation.Memento;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ModelUtils
{
	public static boolean updateItem(ViewerItem paramViewerItem, ItemCollection paramItems)
	{
		int i = counter;

		paramViewerItem.setName(
				NameUtils.findStringKey(paramViewerItem, paramItems.getElements(), NamedModelItem.nameFunction()));

		boolean bool = paramItems.addItem(paramViewerItem);

		if (i != 0)
			Memento.counter += 1;
		return bool;
	}

	/** Callers name updateItem also updateModel. */
	public static boolean updateModel(ViewerItem item, ItemCollection items) {
		return updateItem(item, items);
	}

	/** Adds the item under a name not yet in use (updateItem). */
	public static boolean apply(ViewerItem item, ItemCollection items) {
		return updateItem(item, items);
	}

	/** updateItem, as the volume layers register their products (ProductRegistrar.add). */
	public static boolean add(ViewerItem item, ItemCollection items) {
		return updateItem(item, items);
	}

	/** Adds an opened project database (a well layer) to the items, as updateItem. */
	public static boolean addProject(ViewerItem item, ItemCollection items) {
		return updateItem(item, items);
	}

	/** updateItem, as the horizon form adds a new horizon to the session's horizons. */
	public static boolean bind(ViewerItem item, ItemCollection items) {
		return updateItem(item, items);
	}

	public static boolean attach(ViewerItem item, ItemCollection items) {
		return updateItem(item, items);
	}

	/** uniquifyNames of one item: updateItem. */
	public static boolean uniquifyNames(ViewerItem item, ItemCollection items) {
		return updateItem(item, items);
	}

	// Appends a numeric suffix to names that are already in use before adding the items.
	public static void uniquifyNames(Collection paramCollection, ItemCollection paramItems) {
		int i = counter;
		if ((paramCollection != null) && (paramCollection.size() != 0))
		{
			Set localSet = new HashSet(
					NameUtils.getStringKeys(paramItems.getElements(), NamedModelItem.nameFunction()));

			for (Iterator localIterator = paramCollection.iterator(); 
					localIterator.hasNext(); ) { 
				ViewerItem localViewerItem = (ViewerItem)localIterator.next();
				String str1 = localViewerItem.getName();

				String str2 = str1;
				int j = 0;
				while (localSet.contains(str2))
				{
					str2 = str1 + "_" + ++j;

					if (i != 0)
					{
						break;
					}
				}

				if (j != 0)
					localViewerItem.setName(str2);

				localSet.add(str2);

				if (i != 0)
					break;
			}

			paramItems.appendCollection(paramCollection); return;
		}
	}

	public static int counter = 0;
}
