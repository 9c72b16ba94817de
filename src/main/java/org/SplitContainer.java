/*
 * Hosts components placed by a SplitLayout and lets the user drag its dividers. The static drag
 * methods take the container as an argument and share its drag fields. startDrag must find a
 * divider and set dragging before updateDrag, finishDrag or cancelDrag change anything. Starting a
 * drag turns off the layout's adjusting mode, so later layouts keep the divider positions that
 * updateDrag writes into the divider's bounds.
 */
package org;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Panel whose components are laid out by a tree of groups, leaves and dividers ({@link SplitLayout});
 * the user drags the dividers with the mouse, Escape cancels a drag.
 */
public class SplitContainer extends JPanel {

	private final SplitLayout rootGroup = new SplitLayout ();
	/**
	 * Paints every divider on top of the children; when null, paintChildren draws no dividers.
	 */
	private ItemPainter dividerPainter = new SelectionPainter (this, null);
	/**
	 * When true, each drag step relays out the neighbours; when false, only the divider moves
	 * until finishDrag revalidates.
	 */
	private boolean continuousLayout = true;
	private Divider activeDivider = null;
	private boolean dragging = false;
	/**
	 * Saved by startDrag so cancelDrag can put the divider and the layout mode back.
	 */
	private Rectangle initialBounds = null;
	private boolean initialAdjusting = true;
	/**
	 * Distance from the pointer to the divider's leading edge, kept so the divider does not jump
	 * to the pointer.
	 */
	private int dragOffset;
	/**
	 * Drag limits: from the start of the node before the divider to the last spot where the
	 * divider still ends inside the node after it.
	 */
	private int dragMin;
	private int dragMax;

	public SplitContainer () {
		super (null);
		setLayout (rootGroup);
		CanvasInputListener listener = new CanvasInputListener (this, null);
		addMouseListener (listener);
		addMouseMotionListener (listener);
		addKeyListener (listener);
		// Focus lets key events reach the listener; startDrag also requests focus for this reason.
		setFocusable (true);
	}

	public SplitLayout getRootGroup () { return rootGroup; }

	public void setDividerSize (int dividerSize) {
		rootGroup.setDividerSize (dividerSize);
		revalidate ();
	}

	public void setLiveDragging (boolean continuousLayout) { this.continuousLayout = continuousLayout; }
	public boolean isContinuousLayout () { return continuousLayout; }

	public Divider getActiveDivider () { return activeDivider; }

	@Override
	protected void paintChildren (Graphics g) {
		super.paintChildren (g);
		if (dividerPainter == null) return;
		// Each divider gets its own Graphics copy, disposed in finally, so one paint's changes to
		// colour or clip do not reach the next.
		for (Iterator it = SplitLayout.nodesOf (rootGroup.getChild (), Divider.class).iterator (); it.hasNext ();) {
			Graphics dg = g.create ();
			try {
				dividerPainter.paint (dg, (Divider) it.next ());
			} finally {
				dg.dispose ();
			}
		}
	}

	/**
	 * Returns the first divider in tree order whose bounds contain the point, or null.
	 */
	private Divider dividerAt (int x, int y) {
		for (Iterator it = SplitLayout.nodesOf (rootGroup.getChild (), Divider.class).iterator (); it.hasNext ();) {
			Divider divider = (Divider) it.next ();
			if (divider.getBounds ().contains (x, y)) return divider;
		}
		return null;
	}

	static void updateCursor (SplitContainer c, int x, int y, boolean show) {
		if (c.dragging) return;
		Cursor cursor = Cursor.getDefaultCursor ();
		Divider divider = show ? c.dividerAt (x, y) : null;
		if (divider != null)
			cursor = Cursor.getPredefinedCursor (divider.isParentFlagged () ? Cursor.E_RESIZE_CURSOR : Cursor.N_RESIZE_CURSOR);
		c.setCursor (cursor);
	}

	static void startDrag (SplitContainer c, int x, int y) {
		c.requestFocusInWindow ();
		Divider divider = c.dividerAt (x, y);
		// A divider needs a node on both sides to be dragged; otherwise the press starts no drag.
		if (divider == null || divider.getPrevious () == null || divider.getNext () == null) {
			c.dragging = false;
			return;
		}
		boolean horizontal = divider.isParentFlagged ();
		Rectangle b = divider.getBounds ();
		Rectangle prev = divider.getPrevious ().getBounds ();
		Rectangle next = divider.getNext ().getBounds ();
		c.initialBounds = b;
		c.initialAdjusting = c.rootGroup.isAdjusting ();
		c.dragOffset = horizontal ? x - b.x : y - b.y;
		c.dragMin = horizontal ? prev.x : prev.y;
		// Example: divider at x=100, width 4; next node at x=104, width 96; previous node at x=0;
		// press at x=102 gives offset 2, min 0, max 104+96-4=196.
		c.dragMax = horizontal ? next.x + next.width - b.width : next.y + next.height - b.height;
		// With adjusting off the layout reads divider positions instead of redistributing
		// preferred sizes.
		c.rootGroup.setAdjusting (false);
		c.activeDivider = divider;
		c.dragging = true;
	}

	static void updateDrag (SplitContainer c, int x, int y) {
		if (!c.dragging) return;
		Divider divider = c.activeDivider;
		boolean horizontal = divider.isParentFlagged ();
		// Continuing the example, pointer at x=250 gives 248, clamped to 196.
		int at = Math.max (c.dragMin, Math.min ((horizontal ? x : y) - c.dragOffset, c.dragMax));
		Rectangle b = divider.getBounds ();
		divider.setBounds (horizontal ? new Rectangle (at, b.y, b.width, b.height) : new Rectangle (b.x, at, b.width, b.height));
		if (c.continuousLayout) c.revalidate ();
		c.repaint ();
	}

	static void finishDrag (SplitContainer c, int x, int y) {
		if (!c.dragging) return;
		// The release point is applied before the drag state is cleared.
		updateDrag (c, x, y);
		c.dragging = false;
		c.activeDivider = null;
		c.revalidate ();
		c.repaint ();
	}

	static void cancelDrag (SplitContainer c) {
		if (!c.dragging) return;
		c.activeDivider.setBounds (c.initialBounds);
		c.rootGroup.setAdjusting (c.initialAdjusting);
		c.dragging = false;
		c.activeDivider = null;
		c.setCursor (Cursor.getDefaultCursor ());
		c.revalidate ();
		c.repaint ();
	}
}
