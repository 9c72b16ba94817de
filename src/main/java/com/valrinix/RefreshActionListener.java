/*
 * When the action fires, it reads the picks of the handler's owner through WellModel3.getPicks. It
 * then sets the owner's y-axis range, notifying listeners, to run from the first pick's minDepth
 * to the last pick's minDepth.
 */
package com.valrinix;

import com.valrinix.util.Range2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/** Maximises the well-pick track's view: its vertical range spans all the picks. */
class RefreshActionListener implements ActionListener {
    final MarkerMouseHandler handler;

    RefreshActionListener(MarkerMouseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<DepthEntry> picks = WellModel3.getPicks(handler.owner);
        // With picks at 1200, 1350 and 1500 the range becomes (1200, 1500). With zero or one pick
        // the range is left unchanged.
        if (picks.size() > 1)
            handler.owner.yAxis.range.setValueNotify(new Range2(picks.get(0).minDepth, picks.get(picks.size() - 1).minDepth));
    }
}
