/*
 * Keeps a set of change listeners and fires ChangeEvents to them. Each listener is held in a
 * WeakChangeListener, which returns null from get once the listener is gone. Registration goes
 * through addChangeListener or its First and Last variants, and each of these skips a listener
 * that is already present; the many other add methods only call them. Firing takes a snapshot
 * under the lock, dropping entries whose listener is gone, and then dispatches outside the lock.
 * The LinkedHashSet keeps insertion order, so listeners are called in the order they were added.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Observable2 implements ChangeSource, Observable, DependencySource, ReactiveNode, ObservableBase, ChangeNotifier
{
	protected static final Executor executor = Thunk.sharedPool;
	/**
	 * Holds the WeakChangeListener wrappers. It is accessed under its own lock, except for the
	 * size read that presizes the snapshot in fireChangeEvent.
	 */
	private final Set listeners = new LinkedHashSet();
	public static int counter = 0;

	public Observable2()
	{
	}

	public static Observable2 combine(Observable2 aobservable2[])
	{
		return new CompositeChangeListener(aobservable2);
	}

	/**
	 * A subclass may override this to return true. The result is the dispatch flag that
	 * addChangeListener hands to each new WeakChangeListener.
	 */
	public boolean usesWorkerThread()
	{
		return false;
	}

	/** addChangeListener, as the selection panel names it. */
	public void addValueChangeListener(ChangeListener changelistener) { addChangeListener(changelistener); }

	@Override
	public void addChangeListener(ChangeListener changelistener)
	{
		synchronized(listeners)
		{
			// hasChangeListener takes the same lock again, which Java's reentrant monitors allow.
			// It compares identity, so one listener object registered twice is stored once.
			if(!hasChangeListener(changelistener))
				listeners.add(new WeakChangeListener(this, changelistener, usesWorkerThread()));
		}
	}

	/** Listens to the changes; a listener already listening is not added again (addChangeListener checks). */
	public void addListenerIfAbsent(ChangeListener changelistener)
	{
		addChangeListener(changelistener);
	}

	/** addListener, as the volume editor registers its toggle with the session's display changes. */
	public void register(ChangeListener changelistener)
	{
		addListener(changelistener);
	}

	/** Callers name addChangeListener also addListener. */
	public void addListener(ChangeListener changelistener)
	{
		addChangeListener(changelistener);
	}

	/** Callers name addChangeListener also observe, attach, add and addWeakListener (listeners are held weakly). */
	public void observe(ChangeListener changelistener)
	{
		addChangeListener(changelistener);
	}

	/** Callers name fireStateChanged also fireChange. */
	public void fireChange()
	{
		fireStateChanged();
	}

	public void attach(ChangeListener changelistener)
	{
		addChangeListener(changelistener);
	}

	/** Callers name addChangeListener also selectKey. */
	public void selectKey(ChangeListener changelistener)
	{
		addChangeListener(changelistener);
	}

	public void attachListener(ChangeListener changelistener)
	{
		addChangeListener(changelistener);
	}

	public void add(ChangeListener changelistener)
	{
		addChangeListener(changelistener);
	}

	public void addWeakListener(ChangeListener changelistener)
	{
		addChangeListener(changelistener);
	}

	public void addListenerFirst(ChangeListener changelistener)
	{
		addChangeListenerFirst(changelistener);
	}

	@Override
	public void addChangeListenerFirst(ChangeListener changelistener)
	{
		synchronized(listeners)
		{
			// Unlike addChangeListener, this always passes true as the flag, whatever
			// usesWorkerThread returns.
			if(!hasChangeListener(changelistener))
				listeners.add(new WeakChangeListener(this, changelistener, true));
		}
	}

	@Override
	public void addChangeListenerLast(ChangeListener changelistener)
	{
		synchronized(listeners)
		{
			// Uses the WeakChangeListener constructor that takes a DispatchMode, always set to
			// WorkerThread.
			if(!hasChangeListener(changelistener))
				listeners.add(new WeakChangeListener(this, changelistener, DispatchMode.WorkerThread));
		}
	}

	@Override
	public void removeChangeListener(ChangeListener changelistener)
	{
		int i = counter;
		synchronized(listeners)
		{
			for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
			{
				ChangeListener changelistener1 = (ChangeListener)((WeakChangeListener)iterator.next()).get();
				// Wrappers whose listener is gone are removed as well as the matching one.
				if(changelistener1 == null || changelistener1 == changelistener)
					iterator.remove();
				if(i != 0)
					break;
			}
		}
	}

	public void clearListeners()
	{
		synchronized(listeners)
		{
			// Every wrapper is dropped, so later fires reach no one until listeners are added
			// again.
			listeners.clear();
		}
	}

	/** Callers name fireStateChanged also fireChanged. */
	public void fireChanged()
	{
		fireStateChanged();
	}

	@Override
	public void fireStateChanged()
	{
		fireChangeEvent(new ChangeEvent(this));
	}

	@Override
	public void setValue(Object obj)
	{
		// The value is not stored. The event's source is obj itself, so listeners get obj from
		// getSource. obj must not be null, because EventObject rejects a null source.
		fireChangeEvent(new ChangeEvent(obj));
	}

	protected void fireChangeEvent(ChangeEvent changeevent)
	{
		// The size is read outside the lock. It is only a starting capacity, and the list grows if
		// needed.
		ArrayList arraylist = new ArrayList(listeners.size());
		synchronized(listeners)
		{
			Iterator iterator = listeners.iterator();
			while(iterator.hasNext()) 
			{
				WeakChangeListener weakchangelistener = (WeakChangeListener)iterator.next();
				// Listeners that are gone are removed here, so the set shrinks bit by bit on each
				// fire.
				if((ChangeListener)weakchangelistener.get() == null)
					iterator.remove();
				else
					arraylist.add(weakchangelistener);
			}
		}
		// Listeners are notified outside the lock, from a snapshot.
		Iterator iterator = arraylist.iterator();
		while(iterator.hasNext()) 
		{
			WeakChangeListener weakchangelistener1 = (WeakChangeListener)iterator.next();
			// The loop walks the snapshot, so a listener that adds or removes listeners here does
			// not disturb it; such a change applies from the next fire. Each wrapper's dispatch
			// decides how its listener is called.
			weakchangelistener1.dispatch(changeevent);
		}
	}

	@Override
	public boolean hasChangeListener(ChangeListener changelistener)
	{
		synchronized(listeners)
		{
			Iterator iterator = listeners.iterator();
			while(iterator.hasNext())
			{
				// The test is by identity. A null argument matches any wrapper whose listener is
				// gone.
				if(((WeakChangeListener)iterator.next()).get() == changelistener)
					return true;
			}
			return false;
		}
	}
}
