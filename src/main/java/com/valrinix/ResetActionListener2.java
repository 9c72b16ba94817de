package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Fits the selected run of picks to their unselected neighbours: each gets the time linear in measured depth
 * between the pick above and the pick below the run.
 */
class ResetActionListener2 implements ActionListener {
    final MarkerMouseHandler handler;

    ResetActionListener2(MarkerMouseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        List<DepthEntry> picks = WellModel3.getPicks(handler.owner), selected = WellModel3.getSelectedPicks(handler.owner);
        if (selected.isEmpty()) return;
        int first = picks.indexOf(selected.get(0)), last = picks.indexOf(selected.get(selected.size() - 1));
        // A run needs an unselected pick on both sides. A run that starts at the first pick, ends
        // at the last, or isn't found in the picks is left as it is.
        if (first < 1 || last < 0 || last >= picks.size() - 1) return;
        DepthEntry a = picks.get(first - 1), b = picks.get(last + 1);
        // minDepth holds the time and maxDepth the measured depth. E.g. a at (100, 1000) and b at
        // (200, 2000) give a pick at depth 1500 the time 150.
        for (DepthEntry p : selected)
            p.marker = a.minDepth + (b.minDepth - a.minDepth) * (p.maxDepth - a.maxDepth) / (b.maxDepth - a.maxDepth);
        // Refreshed once, after every pick of the run has moved.
        WellModel3.refreshPicksOf(handler.owner);
    }
}
