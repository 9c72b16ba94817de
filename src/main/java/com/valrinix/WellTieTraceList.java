/*
 * Computed list rebuilt from the given change sources. After whatever panel.state.init puts in the
 * list, it adds one input entry for each well-model handler, then one output entry for each,
 * looked up by handler name.
 */
package com.valrinix;

import com.valrinix.util.ComputedList;
import com.valrinix.util.ChangeSource;

import java.util.ArrayList;
import java.util.List;

class WellTieTraceList extends ComputedList {
    final WellTiePanel panel;

    WellTieTraceList(WellTiePanel panel, ChangeSource[] deps) {
            super(deps);
            this.panel = panel;
        }

    @Override
    protected List computeElements() {
        int traceFlag = TrackSettings.traceFlag;
        List<Object> list = new ArrayList<Object>();
        
        // init receives the list before any entry is added, so whatever it puts there comes first.
        panel.state.init(list);
        for (TrackSettings h : (List<TrackSettings>) panel.wellModel.handlers.items.getValue()) {
            list.add(panel.state.forInput(h.name));

            // A nonzero traceFlag keeps only the first handler in each loop, giving one input and
            // one output entry.
            if (traceFlag != 0) {
                break;
            }
        }
        
        for (TrackSettings h : (List<TrackSettings>) panel.wellModel.handlers.items.getValue()) {
            list.add(panel.state.forOutput(h.name));

            if (traceFlag != 0) {
                break;
            }
        }
        
        return list;
    }
}
