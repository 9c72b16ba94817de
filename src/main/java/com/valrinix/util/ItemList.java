package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

import fj.F;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>The {@code items} field defines the canonical order
 * of items in the list.</p>
 */
public abstract class ItemList<T> extends ObservableList<T>
{
	protected final List items = new ArrayList();

	public ItemList()
	{
		super(new Observable2[0]);
	}

	public ItemList(String description)
	{
		super(description, new Observable2[0]);
	}

	/**
	 * Convenience method for wrapping another observable list.
	 *
	 * @param list the list to wrap
	 * @return a wrapped list
	 */
	public static ItemList wrap(ObservableList list)
	{
		return new FilteredList(list);
	}

	@Override
	protected List computeElements()
	{
		return new ArrayList(items);
	}

	/**
	 * <p>A little operation to move an item list element in its canonical list.</p>
	 */
	public synchronized void moveToFront(Object o)
	{
		int i = items.indexOf(o);

		//do nothing if we don't have such an item or it's already first
		if (i <= 0)
			return;

		items.remove(i);
		items.add(0, o);
		refresh();
	}

	/**
	 * Move an item up one in the list.
	 *
	 * @param o object whose list position shall change
	 */
	public synchronized void moveUp(Object o)
	{
		int i = items.indexOf(o);

		if (i <= 0)
			return;

		items.remove(i);
		items.add(i - 1, o);
		refresh();
	}

	/**
	 * Move an item down one in the list.
	 *
	 * @param object whose list position shall change
	 */
	public synchronized void moveDown(Object object)
	{
		int index = items.indexOf(object);

		if (index < 0 || index == items.size() - 1)
			return;

		items.remove(index);
		items.add(index + 1, object);
		refresh();
	}

	/**
	 * <p>Reorder the list so that matches for the given collection come first, in its order</p>
	 */
	public synchronized void reorder(List collection,
			F f)
	{
		boolean rm = ObservableList.reversed;

		synchronized (this)
		{
			List copy = new ArrayList(items);
			List sorted = new ArrayList(items.size());

			for (Object t : collection)
			{
				Object find = findFirst(t, copy, f);
				if (find != null)
				{
					copy.remove(find);
					sorted.add(find);
				}

				if (rm)
				{
					Memento.counter++;
					break;
				}
			}

			items.clear();
			items.addAll(sorted);
			items.addAll(copy);
		}

		refresh();
	}
}
