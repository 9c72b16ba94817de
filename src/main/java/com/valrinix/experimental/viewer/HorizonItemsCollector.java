/*
 * Builds one flat list of extrema over every HorizonSet in the owner editor's items, asking the
 * viewer model for each set's extrema and appending them in iteration order.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.HorizonSet;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;

import java.util.ArrayList;
import java.util.List;

class HorizonItemsCollector extends ActionBase {
    final ViewerModel2 model;
    final TraceEditor owner;

    HorizonItemsCollector(TraceEditor arg1, ChangeSource[] arg2, ViewerModel2 arg3) {
        super(arg2);
        this.owner = arg1;
        this.model = arg3;
    }

    protected List collectItems() {
        // The flag is read once, before the loop starts.
        int debugFlag = TraceEditor.debugFlag;
        List rc = new ArrayList();
        for (HorizonSet hs : (List<HorizonSet>) this.owner.items.getValue()) {
            rc.addAll(this.model.getExtrema(hs));
            // When TraceEditor.debugFlag is non-zero, only the first set's extrema are collected.
            if (debugFlag != 0) break;
        }
        return rc;
    }

    @Override
    protected Object compute() {
        return this.collectItems();
    }
}
