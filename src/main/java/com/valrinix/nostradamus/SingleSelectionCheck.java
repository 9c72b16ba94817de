/*
 * Derived boolean computed through the Thunk base: it reads the entries of a LogPanelBuilder
 * through its static accessor and counts the visible ones. LogPanelBuilder.buildPanel registers
 * the flag and the entries' visible values as its change sources, then feeds the result into the
 * entry colour parameters and the composite layer.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import java.util.Iterator;

class SingleSelectionCheck extends Thunk {
    final ObservableValue flag;
    final LogPanelBuilder panel;

    SingleSelectionCheck(LogPanelBuilder logpanelbuilder, ChangeSource as[], ObservableValue observablevalue) {
        super(as);
        panel = logpanelbuilder;
        flag = observablevalue;
    }

    // true only when the flag is set and exactly one entry is visible
    protected Boolean computeSingle() {
        // The flag value is unboxed directly, so it must hold a non-null Boolean.
        if(!((Boolean)flag.getValue()).booleanValue()) {
            return Boolean.valueOf(false);
        }
        int i = 0;
        for(Iterator iterator = LogPanelBuilder.getEntries(panel).iterator(); iterator.hasNext();) {
            ChartSeriesStyle chartseriesstyle = (ChartSeriesStyle)iterator.next();
            if(((Boolean)chartseriesstyle.visible.getValue()).booleanValue()) {
                i++;
                // Counting stops at the second visible entry, since the answer is already false.
                if(i > 1) {
                    return Boolean.valueOf(false);
                }
            }
            if(ChartSeriesStyle.instanceCount != 0) {
                break;
            }
        }

        // No visible entries also gives false.
        return Boolean.valueOf(i == 1);
    }

    @Override
    protected Object compute() {
        return computeSingle();
    }
}
