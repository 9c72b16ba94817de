package com.valrinix.experimental.viewer;

import com.valrinix.viz.AbstractBoundsNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of the renderers that paint a list of overlay renderers as one. It holds the items in
 * painting order, passes their bounds changes on to its own listeners, and brackets a paint
 * pass so that the painting thread can be interrupted between items.
 */
public abstract class AbstractCompositeRenderer extends AbstractBoundsNotifier {

	/** The items, replaced as a whole when changed so that painting reads a stable list. */
	private volatile List items = Collections.EMPTY_LIST;

	protected AbstractCompositeRenderer() {
	}

	/**
	 * Items are added one by one, so each is listened to and the list keeps the array's order.
	 */
	protected AbstractCompositeRenderer(OverlayRenderer2[] items) {
		for (OverlayRenderer2 item : items) {
			addLayer(item);
		}
	}

	/** @return the items in painting order (not to be modified). */
	public List getItems() {
		return items;
	}

	/** Replaces the items, listening to the new ones' bounds instead of the old ones'. */
	public synchronized void setItems(List newItems) {
		// Old items are unhooked before the new ones are hooked, so an item kept across the change
		// is still listened to afterwards.
		for (Object old : items) {
			((OverlayRenderer2) old).removeNode(boundsListener);
		}
		for (Object item : newItems) {
			((OverlayRenderer2) item).addNode(boundsListener);
		}
		// The list is copied, so later changes to newItems do not reach the painted list.
		items = Collections.unmodifiableList(new ArrayList(newItems));
		reset();
	}

	/** Adds an item painted above the present ones. */
	public synchronized void addLayer(OverlayRenderer2 item) {
		// Copy-on-write: a paint pass already holding the old list sees it unchanged.
		List copy = new ArrayList(items);
		copy.add(item);
		item.addNode(boundsListener);
		items = Collections.unmodifiableList(copy);
		reset();
	}

	/** Disposes the items. */
	public void dispose() {
		// Disposes the list as it is read at the start of the call.
		for (Object item : items) {
			((OverlayRenderer2) item).dispose();
		}
	}

	/** Registers the painting thread, so that {@link #interruptOthers()} can stop it. */
	protected void beginPaint() {
		// Pair each call with endPaint.
		enter();
	}

	/** Stops the paint pass if its thread was interrupted. */
	protected void preRender() {
		checkInterrupted();
	}

	/** Ends the paint pass begun by {@link #beginPaint()}. */
	protected void endPaint() {
		exit();
	}
}
