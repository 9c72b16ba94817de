/*
 * Derives a SimulationModel from the CrossplotPanel's current workflow data. It gathers the names
 * of elastic lithology labels that have a series in the panel's colour registry, reuses the
 * previous model's ordered list when it still matches those names, and otherwise builds fresh
 * colour entries. Null is returned when there is no data, no elastic collection, or no matching
 * name.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

class TraceSetTask extends Thunk {
    final CrossplotPanel owner;

    TraceSetTask(CrossplotPanel crossplotpanel, ChangeSource as[]) {
        super(as);
        owner = crossplotpanel;
    }

    protected SimulationModel buildResult() {
        WorkflowDataAccess workflowdata = (WorkflowDataAccess)owner.dataValue.getValue();
        Collection collection;
        if(workflowdata == null || (collection = workflowdata.getElasticCollection()) == null) {
            return null;
        }
        // The TreeSet keeps the names unique and in natural string order, so a label name that
        // appears twice counts once.
        TreeSet treeset = new TreeSet();
        for(Iterator iterator = collection.iterator(); iterator.hasNext();) {
            LithologyLabel lithologylabel = (LithologyLabel)iterator.next();
            if(CrossplotPanel.getColorRegistry(owner).hasSeries(lithologylabel.getName())) {
                treeset.add(lithologylabel.getName());
            }
            if(CrossplotPanel.singleIteration) {
                break;
            }
        }
        if(treeset.size() == 0) {
            return null;
        }
        List list;
        // When self() has a value, that earlier model's ordered list is the candidate for reuse;
        // otherwise the candidate is null.
        if(self().getValue() == null) {
            list = null;
        } else {
            list = ((SimulationModel)self().getValue()).orderedList;
        }
        List list2 = list;
        // keep the previous entries while they still fit the selection
        if(!CrossplotPanel.matchesSelectionFor(owner, treeset, list2)) {
            list2 = CrossplotPanel.buildColorEntriesFor(owner, treeset);
        }
        return new SimulationModel(treeset, collection, list2, CrossplotPanel.getColorRegistry(owner));
    }

    @Override
    protected Object compute() {
        return buildResult();
    }
}
