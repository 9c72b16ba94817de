/*
 * Computes a map from each frame to the view state whose filter lists it, using the scene viewer's
 * horizon source. A cache from view state to filter keeps one listener per filter and drops
 * listeners for states that are gone.
 */
package com.valrinix.experimental.viewer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

class ItemMapRefresher extends com.valrinix.util.ActionBase
{
	ItemMapRefresher(final SceneViewer owner, final com.valrinix.util.ChangeSource[] sources)
	{
		super(sources);
		this.owner = owner;
	}


	final SceneViewer owner;

	/// <remarks>
	/// 	Maps each frame to the view state listing it; filters of view states
	/// 	no longer present stop being listened to
	/// </remarks>
	protected Map buildItemMap()
	{
		int sw = SceneViewer.debugCounter;
		// Filters still in use are removed from old, so after the loop old holds only stale ones.
		Map old = new HashMap(cache);
		Map newMap = new LinkedHashMap();
		cache.clear();

		for (Iterator iterator = ((List) SceneViewer.accessHorizonSource(owner).getValue()).iterator(); iterator.hasNext();)
		{
			ViewState2 key = (ViewState2)iterator.next();

			com.valrinix.util.ValueWrapper act = (com.valrinix.util.ValueWrapper)old.remove(key);
			if(act == null)
			{
				act = key.getFilter();
				act.addChangeListener((ChangeListener) this);
			}

			cache.put(key, act);
			for(Iterator iterator2 = ((List)act.getValue()).iterator(); iterator2.hasNext();)
			{
				AbstractFrame itemKey = (AbstractFrame)iterator2.next();
				// The LinkedHashMap keeps list order. A frame listed by two states maps to the
				// later one, because put replaces: F in A then B gives F to B.
				newMap.put(itemKey, key);
				// A nonzero debug counter stops the loops after the first entry.
				if(sw != 0)
					break;
			}

			if(sw != 0)
				break;
		}

		// Listeners are removed only from filters of states that have gone.
		for(Iterator iterator1 = old.values().iterator(); iterator1.hasNext();)
		{
			com.valrinix.util.ValueWrapper prov = (com.valrinix.util.ValueWrapper)iterator1.next();
			prov.removeChangeListener(this);

			if(sw != 0)
				break;
		}

		return newMap;
	}

	@Override
	protected Object compute() { return buildItemMap(); }

	private final Map cache = new HashMap();
}
