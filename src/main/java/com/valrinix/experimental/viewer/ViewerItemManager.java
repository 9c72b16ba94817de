package com.valrinix.experimental.viewer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueListener;

/**
 * Renderer that creates and monitors viewer elements.
 */
public abstract class ViewerItemManager extends CompositeRenderer implements ValueListener {

	protected final ObservableList viewManager;
	/** Callers name model also viewModel, changeListener6 also itemListener, and notifyChanged also rebuildViews. */
	protected final ViewModelBase model, viewModel;
	private final Map itemMap = new LinkedHashMap();
	protected final ChangeListener changeListener6 = new OwnerChangeListener(this), itemListener = changeListener6;

	public ViewerItemManager(ViewModelBase model0, ObservableList source) {
		model = viewModel = model0;
		viewManager = source;
	}

	/**
	 * Adds a listener for this entity.
	 */
	protected void notifyChanged() {
		viewManager.addListener(this);
	}

	protected void rebuildViews() {
		notifyChanged();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateLists(List addedItems, List removedItems) {
		refresh();
	}

	public void onItemAdded(ViewerItem item) {
		// do nothing, override for custom behavior
	}

	public void onItemRemoved(ViewerItem item) {
		// do nothing, override for custom behavior
	}

	/**
	 * Rebuilds itemMap from the source, disposing the renderers of items which
	 * are no longer listed.
	 */
	public void refresh() {
		synchronized (itemMap) {
			final boolean cancelFlag = ViewerFlags.cancelled;
			Map oldMap = new HashMap(itemMap);
			itemMap.clear();
			for (Object object : viewManager.getElements()) {
				ViewerItem item = (ViewerItem)object;
				OverlayRenderer2 proxyItem = (OverlayRenderer2)oldMap.remove(item);
				if (proxyItem == null) {
					proxyItem = createItem(item);
				}
				if (proxyItem != null) {
					itemMap.put(item, proxyItem);
				}
				if (cancelFlag) {
					break;
				}
			}
			for (Object valueO : oldMap.values()) {
				((OverlayRenderer2)valueO).dispose();
				if (cancelFlag) {
					break;
				}
			}
			// set items out of the loop
			setItems(sortItems(itemMap));
		}
	}

	/**
	 * Returns the values of the map in reverse order.
	 */
	protected List sortItems(Map map) {
		ArrayList itemList = new ArrayList(map.values());
		Collections.reverse(itemList);
		return itemList;
	}

	/**
	 * Creates the renderer for a new <code>item</code>.
	 *
	 */
	protected abstract OverlayRenderer2 createItem(ViewerItem item);

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeValue(Object itemO) {
		onItemRemoved((ViewerItem)itemO);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateValue(Object itemO) {
		onItemAdded((ViewerItem)itemO);
	}
}
