/*
 * Slides the selected range. A press inside the current range records that range and the pointer's
 * value. Each drag moves the recorded range by the pointer's travel and lets the owner fit it into
 * the visible range. Release ends the drag.
 */
package com.valrinix.viz;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Drags the highlighted range of a range selector along its axis, kept within the visible range. */
class SelectionDragAdapter extends MouseAdapter {
    final RangeSelectorLayer owner;
    final ObservableValue range;
    private Range2 startRange;
    private double startValue;

    SelectionDragAdapter(RangeSelectorLayer owner, ObservableValue range) {
        this.owner = owner;
        this.range = range;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Range2 current = (Range2) range.getValue();
        double value = owner.scaleX(e.getY());
        // A press outside the range, or with no range yet, clears startRange so the drags after it
        // do nothing.
        if (current != null && current.contains(value)) {
            startRange = current;
            startValue = value;
        } else {
            startRange = null;
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (startRange == null) {
            return;
        }
        // The shift is taken from the range at press time, not from the last drag. Pressed at 15
        // on 10–20 and dragged to 18 gives delta 3, so 13–23 goes to constrainTo.
        double delta = owner.scaleX(e.getY()) - startValue;
        owner.constrainTo(startRange.shift(delta), owner.getVisibleRange());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        startRange = null;
    }
}
