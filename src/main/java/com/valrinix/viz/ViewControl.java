/*
 * Contract for a view controller: listener registration, reset, zooming, interrupting others, and
 * a satisfaction check.
 */
package com.valrinix.viz;

import java.awt.Rectangle;

public interface ViewControl {
    void addNode(RectangleListener listener);

    void removeNode(RectangleListener listener);

    void reset();

    void zoomTo(Rectangle r);

    void interruptOthers();

    boolean isSatisfied();
}
