package com.valrinix;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import ogdl.IGraph;

import java.util.Iterator;
import java.util.List;

/**
 * Reads the products of the update information into a parameter store, one node for each child of the
 * current graph.
 */
class GraphCollector extends DelegatingGraphSource {

    final ParameterStore owner;

    GraphCollector(ParameterStore owner, GraphSettingsStore source) {
        super(source);
        this.owner = owner;
    }

    public boolean collect() {
        boolean flag = UpdateChecker.verbose;
        List groups = ParameterStore.groupsOf(owner);
        // The groups are cleared before any import, so a failed import leaves only the nodes read
        // before it.
        groups.clear();
        for (Iterator it = getChildNodes().iterator(); it.hasNext();) {
            TaskGraphNode node = new TaskGraphNode();
            // Stops at the first child whose import fails and returns false; later children are
            // not read.
            if (!new GraphImportTask(node, delegate).importGraphs((IGraph) it.next())) {
                return false;
            }
            groups.add(node);
            if (flag) {
                return false;
            }
        }
        return true;
    }
}
