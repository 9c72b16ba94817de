package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueListener;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeListener;

/**
 * Paints the items of a list (the renderers a viewer model's curves are drawn by) one after the other;
 * {@link #onItemSelected} is told of each item that comes into the list, {@link #onItemChanged} of each
 * that leaves it, so that subclasses follow the sources of the shown items only.
 */
public abstract class ItemPainter<T> extends AbstractBoundsNotifier implements OverlayRenderer2, ValueListener {
	protected final ViewModelBase model;
	protected final BaseViewerModel model9;
	protected final ObservableList selection;
	/** Redraws this painter when a source it is attached to changes. */
	protected final ChangeListener repaintListener = changeListener;
	/**
	 * Insertion-ordered set: an item listed twice gets onItemSelected once, and dispose reports
	 * items in the order they arrived.
	 */
	private final Set<T> shown = new LinkedHashSet<T>();

	public ItemPainter(ViewModelBase model, BaseViewerModel model9, ObservableList selection) {
		this.model = model;
		this.model9 = model9;
		this.selection = selection;
		// sync already calls onItemSelected for the initial items here, before any subclass
		// constructor body has run.
		selection.addListener(this);
		sync();
	}

	/** The item came into the list. */
	public void onItemSelected(T item) {
	}

	/** The item left the list. */
	public void onItemChanged(T item) {
	}

	protected abstract void paintItem(Graphics2D g, Rectangle bounds, T item);

	@Override
	public void paint(Graphics2D g, Rectangle bounds) {
		// Paints the current list in its own order, including duplicates, not the shown set.
		for (Object item : selection.getElements())
			paintItem(g, bounds, (T) item);
	}

	public void listenTo(Observable2[] sources) {
		attachSources(sources);
	}

	public void stopListeningTo(Observable2[] sources) {
		detachSources(sources);
	}

	/**
	 * Removals are reported before additions, so an item's sources are detached before new ones
	 * attach.
	 */
	private synchronized void sync() {
		List now = selection.getElements();
		// The iterator's remove is used because the set is changed while it is walked.
		for (Iterator<T> i = shown.iterator(); i.hasNext();) {
			T item = i.next();
			if (!now.contains(item)) {
				i.remove();
				onItemChanged(item);
			}
		}
		for (Object item : now)
			if (shown.add((T) item))
				onItemSelected((T) item);
		cancelAndReset();
	}

	@Override
	public void updateLists(List oldList, List newList) {
		sync();
	}

	@Override
	public void updateValue(Object value) {
		sync();
	}

	@Override
	public void removeValue(Object value) {
		sync();
	}

	@Override
	public void dispose() {
		selection.removeListener(this);
		for (T item : shown)
			onItemChanged(item);
		shown.clear();
	}
}
