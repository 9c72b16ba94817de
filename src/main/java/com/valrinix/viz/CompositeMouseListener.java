/*
 * Fans out a composite layer's mouse input. Each of the eight mouse, motion and wheel callbacks
 * fetches the owner's current child adapters and calls the same method on every non-null one, in
 * list order. The owner must register this one adapter as mouse, motion and wheel listener for all
 * three kinds of event to arrive.
 */
package com.valrinix.viz;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/** Hands every mouse event of a composite layer on to the mouse listeners of its children. */
class CompositeMouseListener extends MouseAdapter {
    /**
     * Children are asked for again on every event, so children added or removed take effect on the
     * next event.
     */
    final CompositeLayer owner;

    CompositeMouseListener(CompositeLayer owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Every child gets the same event object, and the loop goes on even if one child consumes
        // it; null slots are skipped.
        for (MouseAdapter a : CompositeLayer.getChildMouseAdapters(owner)) if (a != null) a.mouseClicked(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        for (MouseAdapter a : CompositeLayer.getChildMouseAdapters(owner)) if (a != null) a.mousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        for (MouseAdapter a : CompositeLayer.getChildMouseAdapters(owner)) if (a != null) a.mouseReleased(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        for (MouseAdapter a : CompositeLayer.getChildMouseAdapters(owner)) if (a != null) a.mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        for (MouseAdapter a : CompositeLayer.getChildMouseAdapters(owner)) if (a != null) a.mouseExited(e);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        for (MouseAdapter a : CompositeLayer.getChildMouseAdapters(owner)) if (a != null) a.mouseDragged(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        for (MouseAdapter a : CompositeLayer.getChildMouseAdapters(owner)) if (a != null) a.mouseMoved(e);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        for (MouseAdapter a : CompositeLayer.getChildMouseAdapters(owner)) if (a != null) a.mouseWheelMoved(e);
    }
}
