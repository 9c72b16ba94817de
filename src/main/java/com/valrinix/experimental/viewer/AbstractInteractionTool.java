/*
 * Handles mouse and key input for a set of interactive items drawn over a view. Subclasses supply
 * the items and say whether the tool is active; the tool hit-tests the items, drags the selected
 * one and paints them. A left press selects the closest item under the cursor and starts its drag,
 * drag events move it, and a release commits it through handleRelease and clears the selection.
 * The selection, the hover cursor and the mouse location are held in observable values so other
 * parts can react to them. Escape drops the selection and resets the item.
 */
package com.valrinix.experimental.viewer;

import java.awt.AlphaComposite;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.MathException;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.viz.HitTestMouseAdapter;

public abstract class AbstractInteractionTool extends HitTestMouseAdapter implements KeyListener {

    /**
     * Holds the item being dragged, or null; hasSelection tests it, and a release or Escape sets
     * it back to null.
     */
    public final ObservableValue selectionHolder = ObservableValue.of(strings);
    /**
     * Receives the cursor that cursorFor gives for the item under the mouse, and null when no item
     * is there.
     */
    public final ObservableValue hoverHolder = new ObservableValue();
    /**
     * The last mouse point seen while the tool is active; it is set to null when the mouse leaves.
     */
    public final ObservableValue mouseLocation = new ObservableValue();

    /**
     * The item found under the last press, whether or not it was selected; handleRelease compares
     * it on a right release, and mouseReleased clears it afterwards.
     */
    protected InteractionHandler pressedItem;

    protected abstract boolean isActive();

    /** Whether the tool's items may be dragged and keys act on them now; while it is active, by default. */
    protected boolean canInteract() {
        return isActive();
    }

    public abstract List getItems();

    protected void onSelectionChanged() {
    }

    /** The value the tool's items edit, for tools that edit one; none by default. */
    public com.valrinix.util.ValueWrapper getTarget() {
        return null;
    }

    public boolean hasSelection() {
        return selectionHolder.getValue() != null;
    }

    protected boolean releaseSelection() {
        // The selection is cleared before the item is reset, so listeners see no selection first.
        // The return value tells mousePressed whether there was anything to drop.
        InteractionHandler selectedItem = (InteractionHandler) selectionHolder.getValue();
        if (selectedItem == null) {
            return false;
        }
        selectionHolder.setValueNotify(null);
        selectedItem.reset();
        return true;
    }

    /**
     * Handles a release over no selected item; returns whether it used the event. Tools that act on
     * plain clicks override it.
     */
    protected boolean handleClick(MouseEvent e) {
        return false;
    }

    /** Whether a committed drag moved the item, so that a selection change is to be told. */
    protected boolean shouldNotify(MouseEvent e) {
        return !isNearAnchor(e);
    }

    protected Cursor cursorFor(InteractionHandler item) {
        return null;
    }

    /**
     * Finds an interaction item at the specified position.
     * Multiple items can be under a cursor. This method chooses the item,*closest* to the cursor position.
     * If no suitable item is found, {@code null} is returned.
     *
     * @param point mouse cursor location.
     * @return selected item or {@code null}.
     */
    public InteractionHandler findItemAt(Point2D point) {
        // Among the items that contain the point, keeps the one with the smallest distanceTo.
        // Because the test is "<=", a tie goes to the later item in getItems order: distances 3,
        // 1, 1 pick the third item.
        InteractionHandler result = null;
        double minDistance = Double.MAX_VALUE;
        for (InteractionHandler item : (List<InteractionHandler>) getItems()) {
            try {
                if (item.containsPoint(point)) {
                    final double distance = item.distanceTo(point);
                    if (distance <= minDistance) {
                        result = item;
                        minDistance = distance;
                    }
                }

            } catch (MathException e) {
                // silently ignore
            }
            // When this flag is set, only the first item in the list is examined.
            if (stopAfterFirst) break;
        }
        return result;
    }


    // ************ mouse listener implementation

    @Override
    public void mouseMoved(MouseEvent e) {
        if (!isActive()) return;
        super.mouseMoved(e);
        // The superclass hit test may already have used the move; in that case the hover and
        // location stay as they were.
        if (e.isConsumed()) return;
        mouseLocation.setValueNotify(e.getPoint());
        // While an item is selected, its cursor is kept even when the mouse moves off it, so the
        // cursor does not flicker during a drag.
        InteractionHandler item = hasSelection() ? (InteractionHandler) selectionHolder.getValue() : findItemAt(e.getPoint());
        if (item != null) {
            hoverHolder.setValueNotify(cursorFor(item));
            if (!stopAfterFirst) return;
        }
        // Reached when no item is under the cursor, so the default cursor is restored.
        hoverHolder.setValueNotify(null);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // The superclass sees the press before the active check, unlike in the other handlers.
        super.mousePressed(e);
        if (!isActive()) return;
        mouseLocation.setValueNotify(e.getPoint());
        // Any earlier selection is dropped first. If one existed, a right click is consumed below,
        // so a right click that only cancels a selection goes no further.
        final boolean consumeRightClick = releaseSelection();

        pressedItem = findItemAt(e.getPoint());
        // Only the left button selects and starts a drag; a right press still records pressedItem
        // for handleRelease.
        if (pressedItem != null && (InputEvents.isLeftClick(e))) {
            selectionHolder.setValueNotify(pressedItem);
            pressedItem.beginDrag(e.getPoint());
            e.consume();
        }
        if (consumeRightClick && InputEvents.isRightClick(e)) {
            e.consume();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (!isActive()) return;
        super.mouseDragged(e);
        if (e.isConsumed()) return;
        // Updates the mouse location and hover cursor during the drag before the item is moved.
        mouseMoved(e);
        InteractionHandler item = (InteractionHandler) selectionHolder.getValue();
        if (item == null) return;
        item.drag(e.getPoint());
        e.consume();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!isActive()) return;
        mouseLocation.setValueNotify(e.getPoint());
        // With nothing selected, handleClick gets the first chance. If it uses the event,
        // pressedItem and the selection are left untouched.
        if (!hasSelection() && handleClick(e)) return;
        handleRelease(e);
        pressedItem = null;
        selectionHolder.setValueNotify(null);
    }

    protected void handleRelease(MouseEvent e) {
        InteractionHandler item = (InteractionHandler) selectionHolder.getValue();
        // Drags the item once more to the release point before commit, so the last movement is
        // included even when no drag event arrived there.
        if (InputEvents.isLeftClick(e) && item != null) {
            Point point = e.getPoint();
            ((InteractionHandler) selectionHolder.getValue()).drag(point);
            ((InteractionHandler) selectionHolder.getValue()).commit();
            e.consume();
            // By default a change is reported only when the release is not near the anchor, so a
            // click that did not move the item reports nothing.
            if (shouldNotify(e)) {
                onSelectionChanged();
            }
            if (!stopAfterFirst) return;
        }
        if (InputEvents.isRightClick(e) && pressedItem != null) {
            // A right release is consumed only when it lands on the same item that was pressed and
            // that item is still dragging.
            if (findItemAt(e.getPoint()) == pressedItem && pressedItem.isDragging()) {
                e.consume();
            }
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (!isActive()) return;
        mouseLocation.setValueNotify(e.getPoint());
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Runs even when the tool is inactive, so the location never stays stale after the mouse
        // leaves.
        mouseLocation.setValueNotify(null);
    }

    // *******  keyboard listener impl

    @Override
    public void keyPressed(KeyEvent e) {
        // Escape drops and resets the selection but leaves pressedItem and the mouse location as
        // they are.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            releaseSelection();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }


    // *********  paintable facet

    public void paint(Graphics2D g, Rectangle clip) {
        if (!isActive()) return;
        paintItems(g, clip);
    }

    private void paintItems(Graphics2D g, Rectangle clip) {
        for (InteractionHandler handler : (List<InteractionHandler>) getItems()) {
            handler.paint(g, clip);
            if (stopAfterFirst) return;
        }
    }

    /**
     * Unlike paint, this does not check isActive. It paints the items on a copy of the graphics
     * using SRC_OVER (rule 3) at half opacity, and disposing the copy keeps that composite off the
     * caller's graphics.
     */
    public void paintOverlay(Graphics2D g, Rectangle clip) {
        final Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(0x3, 0.5f));
        paintItems(g2, clip);
        g2.dispose();
    }


    /**
     * Single-character input gets one extra XOR before decrypt runs.
     */
    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 5;
        }
        return chars;
    }

    /**
     * XORs each character in place with a mask that repeats every five positions, then interns the
     * result.
     */
    private static String decrypt(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            final char initializer = chars[i];
            final char mask;
            switch (i % 5) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 72;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 76;
                    break;
                default:
                    mask = 5;
            }
            chars[i] = (char) (initializer ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Built at class load; selectionHolder takes its first value from it.
     */
    private static String strings = decrypt(toXorChars(""));

    /**
     * A public mutable flag shared by every tool. When it is set, the item loops stop after the
     * first item, and the hover and release handling fall through to the code that follows.
     */
    public static boolean stopAfterFirst = false;
}
